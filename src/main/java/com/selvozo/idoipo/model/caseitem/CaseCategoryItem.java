/*
 * One node of a category tree: id, level and title text plus child nodes of the same type, nested
 * to any depth.
 */
package com.selvozo.idoipo.model.caseitem;

import java.util.List;

public class CaseCategoryItem {
	private String id;
	private String level;
	private String title;
	/**
	 * children may be null rather than empty; recursive walkers must check it.
	 */
	private List<CaseCategoryItem> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public List<CaseCategoryItem> getChildren() {
		return children;
	}

	public void setChildren(List<CaseCategoryItem> children) {
		this.children = children;
	}
}
