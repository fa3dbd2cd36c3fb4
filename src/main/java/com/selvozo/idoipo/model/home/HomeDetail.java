/*
 * Holds a ContentType and its content string, read through getters only; both fields start null.
 */
package com.selvozo.idoipo.model.home;

/**
 * One row of an article's body: a title, a text block or an image (content is then the image URI).
 */
public class HomeDetail {
    public enum ContentType {
        kTitle, KContent, kImage
    }

    private ContentType type;
    private String content;

    public ContentType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
