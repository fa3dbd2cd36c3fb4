/*
 * One node of a content tree: level, title and content text plus child nodes of the same type,
 * nested to any depth with no id.
 */
package com.selvozo.idoipo.model.caseitem;

import java.util.List;

public class CaseContentItem {
	private String level;
	private String title;
	private String content;
	/**
	 * children is null until set, so walkers must check before iterating.
	 */
	private List<CaseContentItem> children;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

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

	public List<CaseContentItem> getChildren() {
		return children;
	}

	public void setChildren(List<CaseContentItem> children) {
		this.children = children;
	}
}
