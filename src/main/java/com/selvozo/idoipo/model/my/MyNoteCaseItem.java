/*
 * Holds one note as a mutable bean of six strings with plain getters and setters and no checks.
 */
package com.selvozo.idoipo.model.my;

public class MyNoteCaseItem {
    /**
     * itemid and docid are separate ids; nothing here links one to the other.
     */
    private String itemid;
    /**
     * path is stored as given; this class does not split or check it.
     */
    private String path;
    private String content;
    /**
     * time is unparsed text.
     */
    private String time;
    private String title;
    private String docid;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }
}
