/*
 * Collects an article's id, address, title, image, counts and time as strings set one by one
 * through setters, with no parsing or checks.
 */
package com.selvozo.idoipo.model.home;

/**
 * The article an article detail screen shows, built from its launch extras.
 */
public class HomeArticle {
    private String id;
    private String aurl;
    private String title;
    private String showImage;
    /**
     * commentCount and viewCount are text, not numbers, so they keep whatever format the extras
     * held.
     */
    private String commentCount;
    private String createTime;
    private String viewCount;

    public void setId(String id) {
        this.id = id;
    }

    public void setAurl(String aurl) {
        this.aurl = aurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
