/*
 * Bean with two string properties, an area list and an experience list, each kept as one string
 * with plain getters and setters.
 */
package com.selvozo.idoipo.model.agentDetail;

public class AgentDetail_Project {

	private String arealist;
	private String experiencelist;
	
	public String getArealist() {
		return arealist;
	}
	public void setArealist(String arealist) {
		this.arealist = arealist;
	}
	public String getExperiencelist() {
		return experiencelist;
	}
	public void setExperiencelist(String experiencelist) {
		this.experiencelist = experiencelist;
	}
}
