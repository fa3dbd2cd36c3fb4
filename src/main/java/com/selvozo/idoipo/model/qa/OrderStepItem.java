/*
 * Models one step of an order's progress and builds the standard step sequence from three parallel
 * static arrays of titles, details and step values. presetItems walks those arrays by index, so
 * all three must keep the same length and order. The step values are also the keys of
 * stepActionMap. getCancelItem builds a separate step with value 6, which is not among the preset
 * values and has no entry in stepActionMap.
 */
package com.selvozo.idoipo.model.qa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderStepItem {
    private int stepValue;
    private int stepStatus;
    private String stepName;
    private String stepDetail;

    /**
     * Maps a step value to its action label; a value with no entry, such as the cancel value 6,
     * makes get return null.
     */
    public static Map<Integer, String> stepActionMap = new HashMap<Integer, String>();
    static {
        stepActionMap.put(0, "联系客服");
        stepActionMap.put(3, "联系客服");
        stepActionMap.put(4, "联系客服");
        stepActionMap.put(5, "支付");
        stepActionMap.put(7, "联系客服");
        stepActionMap.put(8, "评价");
        stepActionMap.put(9, "查看会议记录");
    }

    private static String[] preTitles = {
            "客服处理中", "等待业务代表为您服务", "等待投行顾问确认", "支付咨询费用", "等待业务代表发起咨询会议",
            "发表评价", "订单完成"
    };
    private static String[] preDetails = {
            "等待客服与您确认咨询需求", "联系客服请点击下方按钮", "等待业务代表与投行顾问确认咨询需求和咨询时间",
            "请支付咨询费用", "业务代表将准时发起咨询会议，如有任何变动请尽早与客服联系",
            "发表评价后可查看会议记录", "本次咨询服务已结束，会议记录已生成，请点击查看"
    };
    /**
     * Position i pairs with preTitles[i] and preDetails[i], so the fifth title gets value 7.
     */
    private static int[] stepValues = {0, 3, 4, 5, 7, 8, 9};

    public static OrderStepItem getCancelItem() {
        return new OrderStepItem("订单已取消", "经协商已取消订单，我们期待下次为您提供更优质的服务！", 6);
    }

    public OrderStepItem() { }

    public OrderStepItem(String stepName, String stepDetail, int stepValue) {
        this.stepName = stepName;
        this.stepDetail = stepDetail;
        this.stepValue = stepValue;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public int getStepValue() {
        return stepValue;
    }
    public void setStepDetail(String stepDetail) {
        this.stepDetail = stepDetail;
    }

    public void setStepStatus(int stepStatus) {
        this.stepStatus = stepStatus;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getStepStatus() {
        return stepStatus;
    }

    public String getStepDetail() {return stepDetail;}

    public String getStepName() {
        return stepName;
    }

    public static List<OrderStepItem> presetItems() {
        List<OrderStepItem> list = new ArrayList<OrderStepItem>();
        // Bounded by preTitles.length, so a longer preTitles than the other arrays throws
        // ArrayIndexOutOfBoundsException; stepStatus is left at 0 in every built item.
        for (int i = 0; i < preTitles.length; i++)
            list.add(new OrderStepItem(preTitles[i], preDetails[i], stepValues[i]));
        return list;
    }
}
