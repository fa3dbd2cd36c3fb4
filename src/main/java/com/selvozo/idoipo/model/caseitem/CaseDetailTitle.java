/*
 * Bean that pairs a case title with an entry date string; its toString quotes the title but prints
 * lururiqi without quotes.
 */
package com.selvozo.idoipo.model.caseitem;

public class CaseDetailTitle {

	private String title;
	private String lururiqi;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLururiqi() {
		return lururiqi;
	}

	public void setLururiqi(String lururiqi) {
		this.lururiqi = lururiqi;
	}

	@Override
	public String toString() {
		return "CaseDetailTitle{" + "title='" + title + '\'' + ", lururiqi=" + lururiqi + '}';
	}
}
