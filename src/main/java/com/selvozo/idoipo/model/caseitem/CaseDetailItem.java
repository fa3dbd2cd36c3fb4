/*
 * Bean for one case detail response: classification strings, an entry date, a collected flag, an
 * intro map, a list of CaseContentItem entries, a message and a mark, each with a getter and
 * setter and no logic between them. Unlike CaseCategoryContent, it also carries tag and category
 * text, and its toString prints every field.
 */
package com.selvozo.idoipo.model.caseitem;

import java.util.List;
import java.util.Map;

public class CaseDetailItem {

	private int code;
	private String finished;
	private String caseid;

	private String title;
	private String biaoqian;
	private String fenlei;
	private String zifenlei;
	private String lururiqi;
	private int collected;
	/**
	 * Stored as given by setIntro, with no copy, so the map is shared with whoever passed it in.
	 */
	private Map<String, String> intro;// 案例基本信息
	/**
	 * Null until setContent is called; nothing here creates an empty list.
	 */
	private List<CaseContentItem> content;// 问答环节
	private String message;
	private String mark;

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<CaseContentItem> getContent() {
		return content;
	}

	public void setContent(List<CaseContentItem> content) {
		this.content = content;
	}

	public Map<String, String> getIntro() {
		return intro;
	}

	public void setIntro(Map<String, String> intro) {
		this.intro = intro;
	}

	public int getCollected() {
		return collected;
	}

	public void setCollected(int collected) {
		this.collected = collected;
	}

	public String getLururiqi() {
		return lururiqi;
	}

	public void setLururiqi(String lururiqi) {
		this.lururiqi = lururiqi;
	}

	public String getZifenlei() {
		return zifenlei;
	}

	public void setZifenlei(String zifenlei) {
		this.zifenlei = zifenlei;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public String getCaseid() {
		return caseid;
	}

	public void setCaseid(String caseid) {
		this.caseid = caseid;
	}

	public String getFinished() {
		return finished;
	}

	public void setFinished(String finished) {
		this.finished = finished;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBiaoqian() {
		return biaoqian;
	}

	public void setBiaoqian(String biaoqian) {
		this.biaoqian = biaoqian;
	}

	/**
	 * Strings print wrapped in single quotes, and a null string prints as 'null', while the map
	 * and list use their own toString.
	 */
	@Override
	public String toString() {
		return "CaseDetailItem{" + "code=" + code + ", finished='" + finished + '\'' + ", caseid='" + caseid + '\''
				+ ", title='" + title + '\'' + ", biaoqian='" + biaoqian + '\'' + ", fenlei='" + fenlei + '\''
				+ ", zifenlei='" + zifenlei + '\'' + ", lururiqi='" + lururiqi + '\'' + ", collected=" + collected
				+ ", intro=" + intro + ", content=" + content + ", message='" + message + '\'' + ", mark='" + mark + '\''
				+ '}';
	}
}
