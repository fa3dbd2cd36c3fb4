/*
 * A mutable bean for the notice that published a regulation. All five values are kept as strings
 * with no parsing or checks.
 */
package com.selvozo.idoipo.model.regulation;

/**
 * The notice that published a regulation: title, document number, text, signature and date.
 */
public class RegulationNotice {
	private String title;
	private String wenhao; //文号
	private String tcontent; //通知内容
	private String luokuan; //落款
	/**
	 * A plain string that nothing here parses, so an empty or oddly formatted date passes through
	 * unchanged.
	 */
	private String ldate; //日期


	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}


	public String getWenhao() {
		return wenhao;
	}
	public void setWenhao(String wenhao) {
		this.wenhao = wenhao;
	}


	public String getTcontent() {
		return tcontent;
	}
	public void setTcontent(String tcontent) {
		this.tcontent = tcontent;
	}


	public String getLuokuan() {
		return luokuan;
	}
	public void setLuokuan(String luokuan) {
		this.luokuan = luokuan;
	}


	public String getLdate() {
		return ldate;
	}
	public void setLdate(String ldate) {
		this.ldate = ldate;
	}
}
