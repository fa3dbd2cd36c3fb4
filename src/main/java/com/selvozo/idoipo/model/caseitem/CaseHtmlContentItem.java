/*
 * Holds one piece of case content, its kind given by TagType; nothing here ties the filled field
 * to the type.
 */
package com.selvozo.idoipo.model.caseitem;

public class CaseHtmlContentItem {
	private String title;
	private String content;
	private String imgUrl;
	private TagType type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public TagType getType() {
		return type;
	}

	public void setType(TagType type) {
		this.type = type;
	}

	/**
	 * A switch on an unset type throws NullPointerException, since the field starts null.
	 */
	public enum TagType {
		Title, Content, Image, Link
	}
}
