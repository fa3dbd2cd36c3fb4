/*
 * Holds one project as a mutable bean. Which fields are filled depends on the use, and unused ones
 * stay at their defaults, null or false.
 */
package com.selvozo.idoipo.model.finance;

import java.util.List;

/**
 * A company's project: an investor's invested project (name, des, logo, viaSSB) or one of the
 * user's own projects with its business plans. pid is numeric.
 */
public class Project {
    /**
     * pid is text, so numeric use needs parsing.
     */
    private String pid;
    private String name;
    private String des;
    private String logo;
    /**
     * viaSSB is a primitive boolean, so it reads false when never set.
     */
    private boolean viaSSB;
    /**
     * businessPlans keeps the passed list itself, not a copy, and is null until set.
     */
    private List<BusinessPlan> businessPlans;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isViaSSB() {
        return viaSSB;
    }

    public void setViaSSB(boolean viaSSB) {
        this.viaSSB = viaSSB;
    }

    public List<BusinessPlan> getBusinessPlans() {
        return businessPlans;
    }

    public void setBusinessPlans(List<BusinessPlan> businessPlans) {
        this.businessPlans = businessPlans;
    }
}
