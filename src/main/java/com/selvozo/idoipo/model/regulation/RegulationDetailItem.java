/*
 * One node of a regulation's text tree: name, level, title and content text plus child nodes of
 * the same type, nested to any depth.
 */
package com.selvozo.idoipo.model.regulation;

import java.util.List;

/**
 * One node of a regulation's text tree. realLevel is not sent by the server; the detail adapter
 * sets it while flattening the tree.
 */
public class RegulationDetailItem {
	private String name; //章, 节, 条, 附件
	private String level;
	private String title;
	private String content;
	/**
	 * children is null until set, so a recursive walk must check it before iterating.
	 */
	private List<RegulationDetailItem> children;
	/**
	 * realLevel is a primitive int, so it reads 0 until the flattening pass sets it.
	 */
	private int realLevel;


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


	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}


	public List<RegulationDetailItem> getChildren() {
		return children;
	}
	public void setChildren(List<RegulationDetailItem> children) {
		this.children = children;
	}


	public int getRealLevel() {
		return realLevel;
	}
	public void setRealLevel(int realLevel) {
		this.realLevel = realLevel;
	}
}
