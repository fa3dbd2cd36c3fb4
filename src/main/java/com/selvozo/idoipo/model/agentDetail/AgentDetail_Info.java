/*
 * Holds a consultant profile as a mutable bean whose fields are all strings, each written by a
 * setter with no checks. Numeric-looking values such as star, advice, work_year, experience and
 * charge_fee stay text. A caller must parse them and handle null or non-numeric input itself.
 */
package com.selvozo.idoipo.model.agentDetail;

/**
 * The consultant profile shown in the first row of the detail list; every value is text as sent.
 */
public class AgentDetail_Info {

	private String userid;
	private String headimg;
	/**
	 * truename and nickname are held separately; this class does not choose which to show or fall
	 * back from one to the other.
	 */
	private String truename;
	private String nickname;
	private String gender;
	private String agency_type;
	/**
	 * company and position are free text with no default; they stay null until their setters run.
	 */
	private String company;
	private String position;
	private String star;
	private String advice;
	private String work_year;
	private String experience;
	private String charge_fee;
	private String status;
	/**
	 * mstatus here is a String, while AgentItem keeps the same name as an Integer, so values
	 * copied between the two need conversion.
	 */
	private String mstatus;
	private String depositValue;
	/**
	 * cert_id and cert_url are independent fields; nothing here keeps them consistent, so one can
	 * be set without the other.
	 */
	private String cert_id;
	private String cert_url;

	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getAgency_type() {
		return agency_type;
	}
	public void setAgency_type(String agency_type) {
		this.agency_type = agency_type;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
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
	public String getCharge_fee() {
		return charge_fee;
	}
	public void setCharge_fee(String charge_fee) {
		this.charge_fee = charge_fee;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMstatus() {
		return mstatus;
	}
	public void setMstatus(String mstatus) {
		this.mstatus = mstatus;
	}
	public void setDepositValue(String depositValue) {
		this.depositValue = depositValue;
	}
	public String getCert_id() {
		return cert_id;
	}
	public void setCert_id(String cert_id) {
		this.cert_id = cert_id;
	}
	public String getCert_url() {
		return cert_url;
	}
	public void setCert_url(String cert_url) {
		this.cert_url = cert_url;
	}
}
