/*
 * Pairs an integer step with a string value, both public.
 */
package com.selvozo.idoipo.model;

public class StepValueItem {
    public int step;
    public String value;

    public StepValueItem(int step, String value) {
        this.step = step;
        this.value = value;
    }
}
