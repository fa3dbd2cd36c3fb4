/*
 * Holds one collected article as a mutable bean of eleven string fields, each with a plain getter
 * and setter. There are no checks or defaults, so any field never set stays null.
 */
package com.selvozo.idoipo.model.my;

public class MyCollectionArticleItem {
    private String id;
    private String title;
    private String summary;
    /**
     * url and linkUrl are separate fields, and nothing here decides which one a caller should
     * open.
     */
    private String url;
    /**
     * thumbnail and showImage are both image fields kept apart; neither falls back to the other.
     */
    private String thumbnail;
    private String showImage;
    /**
     * viewCount, commentCount and createTime are text, so sorting or arithmetic needs parsing and
     * must handle null.
     */
    private String viewCount;
    private String commentCount;
    private String createTime;
    /**
     * classic is text like the rest; this class gives no meaning to its values.
     */
    private String classic;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getShowImage() {
        return showImage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getClassic() {
        return classic;
    }

    public void setClassic(String classic) {
        this.classic = classic;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
