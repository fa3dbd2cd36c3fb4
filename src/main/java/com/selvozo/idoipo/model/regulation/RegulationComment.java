/*
 * Wraps one list of comment items; the list is stored as given and stays null until set.
 */
package com.selvozo.idoipo.model.regulation;

import java.util.List;

/**
 * One page of comments on an article.
 */
public class RegulationComment {
	private List<RegulationCommentItem> comments;


	public List<RegulationCommentItem> getComments() {
		return comments;
	}
	public void setComments(List<RegulationCommentItem> comments) {
		this.comments = comments;
	}
}
