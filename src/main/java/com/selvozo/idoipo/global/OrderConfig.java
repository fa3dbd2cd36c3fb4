/*
 * Builds, once, two lookup tables for order screens: consult orders with statuses "0" to "14" and
 * finance orders with "0" to "7", plus a button label for each action code. getInstance creates
 * the singleton lazily under a lock. Callers fetch a table, look up the status entry, split its
 * actions on ";" and label each code with getNameForActionCode.
 */
package com.selvozo.idoipo.global;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What an order row shows for each status: keyed by the order's status string, each entry holds
 * "name", "detail" and "actions" (";"-separated action codes, the first one being the next step).
 */
public class OrderConfig {

    private static OrderConfig instance;

    /**
     * The getters return these live objects, so a change made by one caller is seen by every later
     * caller.
     */
    private final JSONObject consultOrderConfig = new JSONObject();
    private final JSONObject financeOrderConfig = new JSONObject();
    private final Map<String, String> actionNames = new HashMap<>();

    private OrderConfig() {
        actionNames.put("viewProgress", "查看进度");
        actionNames.put("contactService", "联系客服");
        actionNames.put("cancelOrder", "取消订单");
        actionNames.put("pay", "立即支付");
        actionNames.put("getInvoice", "索取发票");
        actionNames.put("viewRecord", "咨询记录");
        actionNames.put("evaluate", "评价");
        actionNames.put("feedback", "投诉反馈");

        put(consultOrderConfig, "0", "客服处理中", "客服正在为您安排投行顾问", "contactService;cancelOrder");
        // Statuses "1" and "2" hold the same entry, as do "9" and "10" below.
        put(consultOrderConfig, "1", "等待支付", "请尽快支付咨询费用", "pay;cancelOrder;contactService");
        put(consultOrderConfig, "2", "等待支付", "请尽快支付咨询费用", "pay;cancelOrder;contactService");
        // The detail text has two %s slots that must be filled, for example with String.format,
        // before it is shown.
        put(consultOrderConfig, "3", "等待业务代表为您服务", "业务代表%s（%s）将为您服务", "viewProgress;contactService");
        put(consultOrderConfig, "4", "等待投行顾问确认", "投行顾问确认后即可支付", "viewProgress;cancelOrder;contactService");
        put(consultOrderConfig, "5", "支付咨询费用", "投行顾问已确认，请支付咨询费用", "pay;cancelOrder;contactService");
        put(consultOrderConfig, "6", "订单已取消", "订单已取消", "contactService");
        put(consultOrderConfig, "7", "等待咨询会议", "等待业务代表发起咨询会议", "viewProgress;contactService");
        put(consultOrderConfig, "8", "发表评价", "咨询已结束，请对本次咨询进行评价", "evaluate;feedback");
        put(consultOrderConfig, "9", "订单完成", "咨询已完成", "viewRecord;getInvoice;feedback");
        put(consultOrderConfig, "10", "订单完成", "咨询已完成", "viewRecord;getInvoice;feedback");
        put(consultOrderConfig, "11", "已退款", "咨询费用已退还", "contactService");
        put(consultOrderConfig, "12", "已开票", "发票已开具", "viewRecord");
        put(consultOrderConfig, "13", "待结算", "咨询已完成，等待结算", "viewRecord");
        put(consultOrderConfig, "14", "已结算", "咨询已完成并结算", "viewRecord");

        put(financeOrderConfig, "0", "等待审核", "约见申请已提交，等待平台审核", "viewProgress;cancelOrder;contactService");
        put(financeOrderConfig, "1", "审核通过", "平台已审核通过，正在推荐给投资人", "viewProgress;cancelOrder;contactService");
        put(financeOrderConfig, "2", "不适合约见", "平台认为本次约见暂不合适", "contactService");
        put(financeOrderConfig, "3", "等待投资人确认", "等待投资人确认约见", "viewProgress;cancelOrder;contactService");
        put(financeOrderConfig, "4", "同意约见", "投资人已同意约见，业务代表将与您联系", "viewProgress;contactService");
        put(financeOrderConfig, "5", "不同意约见", "投资人暂不考虑本次约见", "contactService");
        put(financeOrderConfig, "6", "约见完成", "约见已完成", "viewProgress;contactService");
        put(financeOrderConfig, "7", "已取消", "订单已取消", "contactService");
    }

    /**
     * Replaces any earlier entry for the same status, so the last put wins.
     */
    private static void put(JSONObject config, String status, String name, String detail, String actions) {
        JSONObject entry = new JSONObject();
        entry.put("name", name);
        entry.put("detail", detail);
        entry.put("actions", actions);
        config.put(status, entry);
    }

    public static synchronized OrderConfig getInstance() {
        // Synchronized, so two threads cannot each build an instance.
        if (instance == null)
            instance = new OrderConfig();
        return instance;
    }

    public JSONObject getConsultOrderConfig() {
        return consultOrderConfig;
    }

    public JSONObject getFinanceOrderConfig() {
        return financeOrderConfig;
    }

    /**
     * Returns null for a code not in the map. For example, status "1" has actions
     * "pay;cancelOrder;contactService", and its first code "pay" gives 立即支付.
     */
    public String getNameForActionCode(String code) {
        return actionNames.get(code);
    }
}
