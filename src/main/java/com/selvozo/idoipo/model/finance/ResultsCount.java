/*
 * Holds a fixed code and row count, both final and set only by the constructor, so an instance
 * cannot change after creation.
 */
package com.selvozo.idoipo.model.finance;

/**
 * A list answer's code and how many rows its page carried.
 */
public class ResultsCount {
    private final int code;
    private final int count;

    public ResultsCount(int code, int count) {
        this.code = code;
        this.count = count;
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }
}
