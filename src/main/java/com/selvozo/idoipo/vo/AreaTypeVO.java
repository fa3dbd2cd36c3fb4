/*
 * Holds an integer status code with a list of AreaType entries; the code stays 0 and the list null
 * until their setters run.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.agent.AreaType;

import java.util.List;

public class AreaTypeVO {
    private int code;

    private List<AreaType> content;

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(List<AreaType> content) {
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public List<AreaType> getContent() {
        return content;
    }
}
