/*
 * Bean for one consultation order, filled through setters with string fields, plus lookups that
 * turn its status code into display text. When the class loads, it fetches a consult order config
 * JSON object from OrderConfig once and shares it across all instances; getStatusName,
 * getStatusDetail and getActions each index that object by the order's status. A separate static
 * map links some status codes to labels.
 */
package com.selvozo.idoipo.model.agentask;

import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.global.OrderConfig;

import java.util.HashMap;
import java.util.Map;

public class ConsultOrder {

	private String mstatus;
	private String status;
	private String due;// 到期时间
	private String order_id;// 订单号
	private String atruename;// 顾问真实姓名
	private String anickname;// 顾问昵称
	private String aheadimg;// 顾问头像
	private String day;// 预约时间
	private String hour;// 空闲时间
	private String time;// 下单时间
	private String duration;// 总时长
	private String ctruename;// 用户真实姓名
	private String cmobile;// 用户手机号
	private String agency_userid;// 顾问代理id
	private String nickname;// 购买服务的用户
	private String agent_name;
	
	public void setMstatus(String mstatus) {
		this.mstatus = mstatus;
	}
	public String getMstatus() {
		return mstatus;
	}
	public String getAgent_name() {
		return agent_name;
	}
	public void setAgent_name(String agent_name) {
		this.agent_name = agent_name;
	}
	public String getAgency_userid() {
		return agency_userid;
	}
	public void setAgency_userid(String agency_userid) {
		this.agency_userid = agency_userid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getDue() {
		return due;
	}
	public void setDue(String due) {
		this.due = due;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getAnickname() {
		return anickname;
	}
	public void setAnickname(String anickname) {
		this.anickname = anickname;
	}
	public String getAtruename() {
		return atruename;
	}
	public void setAtruename(String atruename) {
		this.atruename = atruename;
	}
	public String getAheadimg() {
		return aheadimg;
	}
	public void setAheadimg(String aheadimg) {
		this.aheadimg = aheadimg;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * Public and mutable, and filled once in the static block below; codes not listed there, such
	 * as "1", give null from get.
	 */
	public static final Map<String, String> failureStatusMap = new HashMap<String, String>();
	static{
		failureStatusMap.put("11", "已退款");
		failureStatusMap.put("12", "已开票");
		failureStatusMap.put("13", "待结算");
		failureStatusMap.put("14", "已结算");
		failureStatusMap.put("6", "已取消");
		
	}
	/**
	 * Read once when the class is first initialised, so OrderConfig must be able to supply it by
	 * then; every instance shares this reference.
	 */
	private static final JSONObject orderConfig;

    static {
          orderConfig = OrderConfig.getInstance().getConsultOrderConfig();
    }
    public String getStatusName(){
            // Looks up the entry keyed by status, so status must be set and present in the config;
            // getJSONObject returns null for a missing key, and the chained call would then throw.
            return orderConfig.getJSONObject(status).getString("name");
    }

    public String getStatusDetail(){
        return orderConfig.getJSONObject(status).getString("detail");
    }
    public String[] getActions(){
        // The actions string is split on semicolons, so "a;b" yields two entries, while an empty
        // string yields one empty entry.
        return orderConfig.getJSONObject(status).getString("actions").split(";");
    }
	public String getCmobile() {
		return cmobile;
	}
	public void setCmobile(String cmobile) {
		this.cmobile = cmobile;
	}
	public String getCtruename() {
		return ctruename;
	}
	public void setCtruename(String ctruename) {
		this.ctruename = ctruename;
	}

}
