/*
 * Carries one consultant row as a mutable bean with one getter and setter per field and no logic.
 * Every field but mstatus is text, so the caller must parse counts, years, fees and ratings. The
 * caller must also handle null for any field left unset.
 */
package com.selvozo.idoipo.model.agent;

/**
 * One consultant row of the get_agency list, all values kept as received text except mstatus.
 */
public class AgentItem {
	private String userid;
	/**
	 * isBusy is a String, so a caller comparing it must use equals rather than ==, and null means
	 * it was never set.
	 */
	private String isBusy;// "1" 日程已满
	private String gender;
	private String nickname;
	private String truename;
	/**
	 * mstatus is the only boxed numeric field; it stays null when unset, so unboxing it to int can
	 * throw.
	 */
	private Integer mstatus;
	private String headimg;
	private String agency_type;
	private String work_year;
	private String experience;// 项目经验个数
	private String star;
	private String charge_fee;
	private String advice;// 已服务次数
	/**
	 * Callers split this single string themselves; String.split on an empty value gives one empty
	 * element, not none.
	 */
	private String experiencelist;// 逗号分隔的项目经历

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getIsBusy() {
		return isBusy;
	}
	public void setIsBusy(String isBusy) {
		this.isBusy = isBusy;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public Integer getMstatus() {
		return mstatus;
	}
	public void setMstatus(Integer mstatus) {
		this.mstatus = mstatus;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getAgency_type() {
		return agency_type;
	}
	public void setAgency_type(String agency_type) {
		this.agency_type = agency_type;
	}
	public String getWork_year() {
		return work_year;
	}
	public void setWork_year(String work_year) {
		this.work_year = work_year;
	}
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getCharge_fee() {
		return charge_fee;
	}
	public void setCharge_fee(String charge_fee) {
		this.charge_fee = charge_fee;
	}
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public String getExperiencelist() {
		return experiencelist;
	}
	public void setExperiencelist(String experiencelist) {
		this.experiencelist = experiencelist;
	}
}
