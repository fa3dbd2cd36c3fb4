/*
 * A two-field bean. content is kept as the raw string, so turning it into HTML on screen is up to
 * whoever displays it.
 */
package com.selvozo.idoipo.model.regulation;

/**
 * The first row of the section screen: the article's level and its HTML text.
 */
public class RegulationZhengwenItem {
	private String level;
	private String content;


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
}
