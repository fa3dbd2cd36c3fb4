/*
 * Holds one article comment as a mutable bean of strings plus an int level, with plain accessors
 * and no checks.
 */
package com.selvozo.idoipo.model.article;

public class ArticleComment {
	/**
	 * id is text, so comparisons need equals.
	 */
	private String id;
	private String user_name;
	private String img;
	private String time;
	private String content;
	/**
	 * level is a primitive int, so an unset level reads as 0 rather than null.
	 */
	private int level;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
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

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
