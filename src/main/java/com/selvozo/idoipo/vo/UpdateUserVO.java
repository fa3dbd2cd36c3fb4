/*
 * Because code is a String, the success test is "0".equals(code), and a missing code is null
 * rather than 0. content is a plain string.
 */
package com.selvozo.idoipo.vo;

/**
 * Reply to update_t_user. code is kept as text and compared with "0".
 */
public class UpdateUserVO {
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
