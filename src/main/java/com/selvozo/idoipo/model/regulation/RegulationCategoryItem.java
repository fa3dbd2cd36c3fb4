/*
 * A regulation record whose scalar fields start non-null (code 1, finished "1", empty strings,
 * collected 1), while txtluokuan, notice, xiuding, the info map and the content list start null
 * until set. Every field has a plain getter and setter with no checks. toString prints all fields,
 * nested objects through their own toString.
 */
package com.selvozo.idoipo.model.regulation;

import java.util.List;
import java.util.Map;

public class RegulationCategoryItem {
	/**
	 * These defaults hold only until a setter runs; setters accept null, so the string getters can
	 * still return null.
	 */
	private int code = 1; //接口调用是否成功
	private String finished = "1"; //是否已经完成
	private String comid = ""; //章comid
	private String title = ""; //标题
	private String xiugai = ""; //旧文本
	private RegulationLuoKuan txtluokuan;
	private String txtsumary = ""; //摘要
	private String jiedu = ""; //解读
	private int collected = 1;
	private RegulationNotice notice;
	private RegulationXiuding xiuding;
	/**
	 * A plain string-to-string map, returned as the same reference that was set.
	 */
	private Map<String,String> info;
	private List<RegulationCategoryParaItem> content;
	
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	
	
	public String getFinished() {
		return finished;
	}
	public void setFinished(String finished) {
		this.finished = finished;
	}
	
	
	public String getComid() {
		return comid;
	}
	public void setComid(String comid) {
		this.comid = comid;
	}
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public String getXiugai() {
		return xiugai;
	}
	public void setXiugai(String xiugai) {
		this.xiugai = xiugai;
	}

	
	public RegulationLuoKuan getTxtluokuan() {
		return txtluokuan;
	}
	public void setTxtluokuan(RegulationLuoKuan txtluokuan) {
		this.txtluokuan = txtluokuan;
	}
	
	
	public String getTxtsumary() {
		return txtsumary;
	}
	public void setTxtsumary(String txtsumary) {
		this.txtsumary = txtsumary;
	}
	
	
	public String getJiedu() {
		return jiedu;
	}
	public void setJiedu(String jiedu) {
		this.jiedu = jiedu;
	}
	
	
	public RegulationNotice getNotice() {
		return notice;
	}
	public void setNotice(RegulationNotice notice) {
		this.notice = notice;
	}
	
	
	public int getCollected() {
		return collected;
	}
	public void setCollected(int collected) {
		this.collected = collected;
	}
	
	
	public RegulationXiuding getXiuding() {
		return xiuding;
	}
	public void setXiuding(RegulationXiuding xiuding) {
		this.xiuding = xiuding;
	}
	
	
	public Map<String, String> getInfo() {
		return info;
	}
	public void setInfo(Map<String, String> info) {
		this.info = info;
	}
	
	
	public List<RegulationCategoryParaItem> getContent() {
		// Returns the stored list itself, so changes a caller makes to it change this object's
		// content.
		return content;
	}
	public void setContent(List<RegulationCategoryParaItem> content) {
		this.content = content;
	}
	
	
	
	@Override
	public String toString() {
		// Prints txtsumary before txtluokuan, the reverse of field order; null nested fields print
		// as null rather than throwing.
		return "RegulationCategoryItem{" +
				"code=" + code +
				", finished='" + finished + '\'' +
				", comid='" + comid + '\'' +
				", title='" + title + '\'' +
				", xiugai='" + xiugai + '\'' +
				", txtsumary='" + txtsumary + '\'' +
				", txtluokuan=" + txtluokuan +
				", jiedu='" + jiedu + '\'' +
				", collected=" + collected +
				", notice=" + notice +
				", xiuding=" + xiuding +
				", info=" + info +
				", content=" + content +
				'}';
	}	
}
