/*
 * A bean of two strings. projectid is kept as text, so leading zeros or ids that are not digits
 * survive, and unset fields read as null.
 */
package com.selvozo.idoipo.model.userinfo;

/**
 * One project experience of a consultant, as listed by get_experience.
 */
public class Project {
	private String projectid;
	private String projectname;

	public String getProjectid() {
		return projectid;
	}
	public void setProjectid(String projectid) {
		this.projectid = projectid;
	}
	public String getProjectname() {
		return projectname;
	}
	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}
}
