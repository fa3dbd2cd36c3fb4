/*
 * Holds a case's title, content, note and jiedu strings as a plain mutable bean with no logic.
 * Every field starts null, and the setters store values unchanged.
 */
package com.selvozo.idoipo.model.caseitem;

public class CaseItemDetail {
	private String title;
	private String content;
	private String note;
	private String jiedu;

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
