/*
 * A business plan record whose id and name go through accessors; projectId has no accessor, and
 * selected is a public flag changed directly.
 */
package com.selvozo.idoipo.model.finance;

public class BusinessPlan {
	private String bpid;
	private String name;
	private String projectId;
	
	/**
	 * Neither constructor sets this, so it starts false.
	 */
	public boolean selected;

    public BusinessPlan() {
    }

    public BusinessPlan(String bpid, String name) {
        this.bpid = bpid;
        this.name = name;
    }

    public String getBpid() {
        return bpid;
    }

    public void setBpid(String bpid) {
        this.bpid = bpid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
