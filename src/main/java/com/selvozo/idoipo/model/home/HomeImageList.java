/*
 * Holds a slideshow image's two address parts, aUrl and image, as plain strings; this class does
 * not join them.
 */
package com.selvozo.idoipo.model.home;

/**
 * One slideshow image: its address is aUrl followed by image.
 */
public class HomeImageList {
    private String aUrl;
    private String image;

    public String getaUrl() {
        return aUrl;
    }

    public void setaUrl(String aUrl) {
        this.aUrl = aUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
