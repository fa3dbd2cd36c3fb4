/*
 * One entry of a regulation catalog tree: id, name, level and title text plus child entries of the
 * same type, nested to any depth.
 */
package com.selvozo.idoipo.model.regulation;

import java.util.List;

/**
 * One catalog entry of a regulation: a chapter or section (name such as "章") with its children, or
 * an article (name "条") whose id opens the section screen. An id of "0" is a placeholder.
 */
public class RegulationCategoryParaItem {
	/**
	 * id is text, so a check for the placeholder must compare with equals("0"), not ==.
	 */
	private String id;
	private String name;
	private String level; //第一章, 第三条
	private String title;
	/**
	 * children stays null when never set, so recursive walks must check it.
	 */
	private List<RegulationCategoryParaItem> children;


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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


	public List<RegulationCategoryParaItem> getChildren() {
		return children;
	}
	public void setChildren(List<RegulationCategoryParaItem> children) {
		this.children = children;
	}
}
