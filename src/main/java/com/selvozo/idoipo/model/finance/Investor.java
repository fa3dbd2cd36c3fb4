/*
 * Holds one investor as a mutable bean and builds the text shown for it. createTags gathers the
 * tags: it splits level and area on the pipe and drops empty pieces. It then adds one money-range
 * string, built by CommonUtils.formatRange from min and max, when min is set.
 */
package com.selvozo.idoipo.model.finance;

import com.selvozo.idoipo.global.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An investor as the search, follow and detail answers carry it. level and area are "|"-separated
 * names; min and max are amounts in 万, max "null" or empty meaning no upper bound.
 */
public class Investor {
    private String userid;
    /**
     * "0" not followed by the current user, "1" followed.
     */
    private String follow;
    /**
     * 1 marks a team.
     */
    private int type;
    private String headimg, truename, inst, pos, intro, city;
    /**
     * Empty when the investor has no video; never null.
     */
    private String video = "";
    private String level, area, min, max;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getInst() {
        return inst;
    }

    public void setInst(String inst) {
        this.inst = inst;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        // Maps null to empty so video keeps its non-null rule whatever a deserializer or caller
        // passes.
        this.video = video == null ? "" : video;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    /**
     * "min-max" or "min以上" followed by unit.
     */
    public String getMoneyRange(String unit) {
        // Passes min and max through untouched; the caller picks the unit, as createTags does with
        // 万.
        return CommonUtils.formatRange(min, max, unit);
    }

    /**
     * The row tags: each level, each area, then the money range in 万.
     */
    public List<String> createTags() {
        List<String> tags = new ArrayList<>();
        addAll(tags, level);
        addAll(tags, area);
        // The range is added only when min is set, so an investor with just max gets no range tag.
        if (min != null) {
            tags.add(getMoneyRange("万"));
        }
        return tags;
    }

    private static void addAll(List<String> tags, String names) {
        // A null level or area adds nothing.
        if (names == null)
            return;
        // The pattern escapes the pipe because split takes a regex, where a bare | would match the
        // empty string and split between every character.
        for (String name : names.split("\\|")) {
            // split keeps leading empty pieces, so "|x|y" gives "", "x", "y" and this check adds
            // only x and y. An empty names string gives one empty piece and no tag.
            if (name.length() > 0)
                tags.add(name);
        }
    }
}
