/*
 * Wraps one tag text string with a getter and setter.
 */
package com.selvozo.idoipo.model.caseitem;

public class CaseTag {
	private String txt;

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}
}
