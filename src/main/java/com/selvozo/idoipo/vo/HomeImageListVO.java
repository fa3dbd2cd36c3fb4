/*
 * Unlike the case and regulation wrappers, rescode here is an int. A reply without it therefore
 * reads as 0, the same value as success.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.home.HomeImageList;

import java.util.List;

/**
 * The main_imglist answer: rescode 0 on success, the images in content.
 */
public class HomeImageListVO {

    private int rescode;
    private List<HomeImageList> content;

    public int getRescode() {
        return rescode;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public List<HomeImageList> getContent() {
        return content;
    }

    public void setContent(List<HomeImageList> content) {
        this.content = content;
    }
}
