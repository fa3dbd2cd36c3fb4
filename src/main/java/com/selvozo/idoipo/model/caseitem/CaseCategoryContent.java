/*
 * Bean for one case category response: a result code, status strings, a title, a collected flag,
 * an intro map and a list of CaseCategoryItem entries, with plain accessors and a toString that
 * prints every field.
 */
package com.selvozo.idoipo.model.caseitem;

import java.util.List;
import java.util.Map;

public class CaseCategoryContent {

	private int code;
	private String finished;
	private String caseid;

	private String title;
	private int collected;
	/**
	 * Key-value pairs of the case's basic information; the setter stores the caller's map rather
	 * than a copy, so later changes by the caller show here.
	 */
	private Map<String, String> intro;// 案例基本信息
	private List<CaseCategoryItem> content;// 问答环节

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

	public String getCaseid() {
		return caseid;
	}

	public void setCaseid(String caseid) {
		this.caseid = caseid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCollected() {
		return collected;
	}

	public void setCollected(int collected) {
		this.collected = collected;
	}

	public Map<String, String> getIntro() {
		return intro;
	}

	public void setIntro(Map<String, String> intro) {
		this.intro = intro;
	}

	public List<CaseCategoryItem> getContent() {
		return content;
	}

	public void setContent(List<CaseCategoryItem> content) {
		this.content = content;
	}

	/**
	 * The toString calls on intro and content print their own contents, so the output includes
	 * every item in the list.
	 */
	@Override
	public String toString() {
		return "CaseCategoryContent{" + "code=" + code + ", finished='" + finished + '\'' + ", caseid='" + caseid + '\''
				+ ", title='" + title + '\'' + ", collected=" + collected + ", intro=" + intro + ", content=" + content
				+ '}';
	}
}
