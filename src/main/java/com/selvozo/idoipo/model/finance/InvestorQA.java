/*
 * Holds one question text q and its answer text a through plain getters and setters, with no
 * checks.
 */
package com.selvozo.idoipo.model.finance;

/**
 * One question the investor answered.
 */
public class InvestorQA {
    private String q;
    private String a;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }
}
