/*
 * A mutable bean with no logic. RegulationItemDetailVO holds it under zhengwen. Every field starts
 * null, and the setters store what they are given without checks.
 */
package com.selvozo.idoipo.model.regulation;

import java.util.List;

/**
 * The text of one article (zhengwen), its old/new comparison, the user's note on it and its
 * interpretation.
 */
public class RegulationItemDetail {
	/**
	 * level is kept as text, as in RegulationZhengwenItem.
	 */
	private String level;
	private String content;
	/**
	 * The setter stores the given list reference and the getter returns that same reference, so a
	 * change made through either side shows in both.
	 */
	private List<RegulationContentCompare> duibi; //新旧对比
	private String note; //笔记
	private String jiedu; //解读


	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}


	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}


	public List<RegulationContentCompare> getDuibi() {
		return duibi;
	}
	public void setDuibi(List<RegulationContentCompare> duibi) {
		this.duibi = duibi;
	}


	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}


	public String getJiedu() {
		return jiedu;
	}
	public void setJiedu(String jiedu) {
		this.jiedu = jiedu;
	}
}
