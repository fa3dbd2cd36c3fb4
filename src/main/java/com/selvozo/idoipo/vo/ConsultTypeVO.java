/*
 * Pairs a string status code with a list of ConsultType entries; toString quotes the code and
 * appends the list's own string form, so an unset code prints as code='null'.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.userinfo.ConsultType;

import java.util.List;

public class ConsultTypeVO {
    private String code;
    private List<ConsultType> content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ConsultType> getContent() {
        return content;
    }

    public void setContent(List<ConsultType> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ConsultTypeVO{" +
                "code='" + code + '\'' +
                ", content=" + content +
                '}';
    }
}
