/*
 * Holds an integer status code and a list of HomeComment items under the name comments rather than
 * content; they stay 0 and null until their setters are called.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.home.HomeComment;

import java.util.List;

public class HomeCommentItemsVO {

    private int code;
    private List<HomeComment> comments;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<HomeComment> getComments() {
        return comments;
    }

    public void setComments(List<HomeComment> comments) {
        this.comments = comments;
    }

    @Override
    public String toString() {
        return "HomeCommentItemsVO{" +
                "code=" + code +
                ", comments=" + comments +
                '}';
    }

}
