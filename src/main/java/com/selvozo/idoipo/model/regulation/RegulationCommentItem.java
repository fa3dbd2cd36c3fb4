/*
 * Holds one comment and its replies as a tree of the same type. All text fields and the children
 * list start null, and level starts at 0.
 */
package com.selvozo.idoipo.model.regulation;

import java.util.List;

/**
 * A comment and its replies. level and replyTo are not sent by the server; they are set when the
 * comment tree is flattened for the list (1 = comment, 2 = reply to the user in replyTo).
 */
public class RegulationCommentItem {
	/**
	 * id is text, so comparisons need equals.
	 */
	private String id;
	private String username;
	private String img;
	private String time;
	private String content;
	private String replyTo;
	/**
	 * level is a primitive int, so an item not yet flattened reads as 0, matching neither 1 nor 2.
	 */
	private int level;
	/**
	 * children keeps the passed list itself, not a copy, and is null until set.
	 */
	private List<RegulationCommentItem> children;


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}


	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}


	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}


	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}


	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}


	public String getReplyTo() {
		return replyTo;
	}
	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}


	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}


	public List<RegulationCommentItem> getChildren() {
		return children;
	}
	public void setChildren(List<RegulationCommentItem> children) {
		this.children = children;
	}
}
