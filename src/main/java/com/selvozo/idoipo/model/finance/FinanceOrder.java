/*
 * Describes one finance order and derives its display text from a configuration object keyed by
 * the order's status code: the status name, its detail, its list of action codes, and the label of
 * the first action. That configuration is fetched once, when the class loads, so every instance
 * reads the same JSONObject.
 */
package com.selvozo.idoipo.model.finance;

import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.global.OrderConfig;

import java.util.HashMap;
import java.util.Map;

public class FinanceOrder {
    public enum FinanceOrderAction {
        ViewProgress, // 查看方案
        ContactService, // 联系客服
        CancelOrder; // 取消订单
    }

    /**
     * Maps three status codes to display labels; it is public and mutable, and is filled once by
     * the static block below.
     */
    public static final Map<String, String> failureStatusMap = new HashMap<String, String>();
    static {
        failureStatusMap.put("2", "不适合约见");
        failureStatusMap.put("5", "不同意约见");
        failureStatusMap.put("7", "已取消");
    }

    private final static JSONObject financeOrderConfig = OrderConfig.getInstance().getFinanceOrderConfig();

    public String id;
    public String status; // 订单状态
    public String name; // 公司名称
    public String truename;
    public String grange;
    public String level; // 对应融资方案含义为推荐等级
	public String range; //融资额度
	public String time; // 创建时间
	public String bpname; // 业务计划名称

    /**
     * Every status-based getter looks up status as a key in the shared configuration, so status
     * must be set and present there before the call.
     */
    public String getStatusName() {
        return financeOrderConfig.getJSONObject(status).getString("name");
    }

    public String getstatusDetail() {
        return financeOrderConfig.getJSONObject(status).getString("detail");
    }

    /**
     * Splits the configured actions string on semicolons; a string with no semicolon yields a
     * one-element array.
     */
    public String[] getActions() {
        return financeOrderConfig.getJSONObject(status).getString("actions").split(";");
    }
    public String getBpname() {
		return bpname;
	}

	public void setBpname(String bpname) {
		this.bpname = bpname;
	}

    /**
     * Takes the first action code, so configured actions "a;b" give the name OrderConfig holds for
     * "a".
     */
    public String getNextStep() {
        return OrderConfig.getInstance().getNameForActionCode(getActions()[0]);
    }
}
