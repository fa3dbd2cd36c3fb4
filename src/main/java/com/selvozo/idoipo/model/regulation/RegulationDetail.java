/*
 * A regulation detail record with the same fields as RegulationCategoryItem, except that it has no
 * info map and its content holds RegulationDetailItem entries. Scalars start with non-null
 * defaults while nested objects and the list start null. All access goes through plain accessors,
 * and toString prints every field.
 */
package com.selvozo.idoipo.model.regulation;

import java.util.List;

public class RegulationDetail {
	/**
	 * Starts at 1 and changes only through setCode.
	 */
	private int code = 1; //接口调用是否成功
	private String finished = "1"; //是否已经完成
	private String comid = ""; //章comid
	private String title = ""; //标题
	private String xiugai = ""; //旧文本
    private String txtsumary = ""; //摘要
	private RegulationLuoKuan txtluokuan;
	private String jiedu = ""; //解读
	/**
	 * Starts at 1 until setCollected runs.
	 */
	private int collected = 1; //是否收藏
	private RegulationNotice notice;
	private RegulationXiuding xiuding;
    /**
     * Null until setContent runs; getContent returns this same reference, so edits by a caller
     * change this object's list.
     */
    private List<RegulationDetailItem> content;
	
	
	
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
	
	
	public String getTxtsumary() {
		return txtsumary;
	}
	public void setTxtsumary(String txtsumary) {
		this.txtsumary = txtsumary;
	}
	
	
	public RegulationLuoKuan getTxtluokuan() {
		return txtluokuan;
	}
	public void setTxtluokuan(RegulationLuoKuan txtluokuan) {
		this.txtluokuan = txtluokuan;
	}
	
	
	public String getJiedu() {
		return jiedu;
	}
	public void setJiedu(String jiedu) {
		this.jiedu = jiedu;
	}
	
	
	public int getCollected() {
		return collected;
	}
	public void setCollected(int collected) {
		this.collected = collected;
	}
	
	
	public RegulationNotice getNotice() {
		return notice;
	}
	public void setNotice(RegulationNotice notice) {
		this.notice = notice;
	}
	
	
	public RegulationXiuding getXiuding() {
		return xiuding;
	}
	public void setXiuding(RegulationXiuding xiuding) {
		this.xiuding = xiuding;
	}
	
	
	public List<RegulationDetailItem> getContent() {
		return content;
	}
	public void setContent(List<RegulationDetailItem> content) {
		this.content = content;
	}
	
	
	
	@Override
	public String toString() {
		// String concatenation turns null nested fields into the text null, so this never throws
		// on unset fields.
		return "RegulationDetail{" +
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
				", content=" + content +
				'}';
	}
    
	
}
