/*
 * Has no code field, so success cannot be told from this object. content is null when it was never
 * set.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.userinfo.Project;

import java.util.List;

/**
 * The get_experience reply: content holds the projects.
 */
public class ProjectVO {
    private List<Project> content;

    public List<Project> getContent() {
        return content;
    }

    public void setContent(List<Project> content) {
        this.content = content;
    }
}
