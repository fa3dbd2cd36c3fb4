/*
 * Holds one user's profile as a mutable bean of private fields with getters and setters that only
 * read or assign. A few getters fill in missing data: null or empty contact handles come back as
 * "0", and some null text comes back as an empty string. Twin getters such as getBusi and
 * getBusiness read the same field with no such change. The status code, starting at -1, drives the
 * under-check and authorized tests, and the gender code picks a display label. toString prints the
 * raw fields, so its output shows nulls that the filling getters hide.
 */
package com.selvozo.idoipo.model;

import android.text.TextUtils;

public class UserInfo {
    /**
     * -1 marks a user whose id has not been set; a real id arrives only through setUserid.
     */
    private int userid = -1;
    private String bigavatar, email;
    private String gender;
    private String middleavatar;
    private String mobile;
    private String nickname;
    private String position;
    private String smallavatar;
    private String trade, truename;
    /**
     * headimg alone among the strings starts as an empty string, so getHeadimg returns "" rather
     * than null before setHeadimg runs.
     */
    private String business, company, headimg = "";
    private int isbusy;
    private String projNames, qq, weixin, weibo;
    /**
     * These strings start null; province, city and district come back as "" through getProv,
     * getCity and getDis, and the rest come back as stored.
     */
    private String real_img, card_img, cert_id, cert_url, agency_type, industry_ids,
            areaids, industry_list, city, province, district, address;

    /**
     * indIds and indLis are separate from industry_ids and industry_list above; each pair has its
     * own accessors, and neither pair's setters touch the other pair.
     */
    private String indIds, indLis;

    /**
     * Only status starts at -1, so a fresh object is neither under check (1) nor authorized (2);
     * the other ints start at 0.
     */
    private int work_year, type, status = -1, mstatus, charge_fee, experience, advice, code = 0;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * A null or empty qq is reported as "0", so callers always get a non-null string, while setQq
     * still stores whatever it is given.
     */
    public String getQq() {
        return qq == null || qq.isEmpty() ? "0" : qq;
    }

    public void setQq(final String qq) {
        this.qq = qq;
    }

    /**
     * Same rule as getQq: a null or empty weixin comes back as "0".
     */
    public String getWeixin() {
        return weixin == null || weixin.isEmpty() ? "0" : weixin;
    }

    public void setWeixin(final String weixin) {
        this.weixin = weixin;
    }

    /**
     * Unlike qq and weixin, weibo is returned as stored, null included.
     */
    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(final String weibo) {
        this.weibo = weibo;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(final int userid) {
        this.userid = userid;
    }

    public String getBigavatar() {
        return bigavatar;
    }

    public void setBigavatar(final String bigavatar) {
        this.bigavatar = bigavatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getMiddleavatar() {
        return middleavatar;
    }

    public void setMiddleavatar(final String middleavatar) {
        this.middleavatar = middleavatar;
    }

    /**
     * Returns "" for a null province so that getCityAddress can concatenate it; getProvince
     * returns the raw field.
     */
    public String getProv() {
        return province == null ? "" : province;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * A null district becomes "", matching getProv and getCity; getDistrict gives the raw value.
     */
    public String getDis() {
        return district == null ? "" : district;
    }

    /**
     * Joins province, city and district with no separator: province "A", city null and district
     * "C" give "AC", and all three unset give "".
     */
    public String getCityAddress() {
        return getProv() + getCity() + getDis();
    }

    /**
     * Reads the same field as getAddress, with no null handling.
     */
    public String getAddr() {
        return address;
    }

    /**
     * Same field as getBusiness; setBusiness writes it.
     */
    public String getBusi() {
        return business;
    }

    public String getIndIds() {
        return indIds;
    }

    public void setIndIds(final String indId) {
        this.indIds = indId;
    }

    public String getIndLis() {
        return indLis;
    }

    public void setIndLis(final String indLi) {
        this.indLis = indLi;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so the result is never null.
     */
    public String getMobile() {
        return TextUtils.isEmpty(mobile) ? "" : mobile;
    }

    /**
     * Maps the code "1" to the first escaped label, "2" to the second, and any other value to the
     * default label; the match is an exact string compare, so " 1" or "01" also fall to the
     * default.
     */
    public String getGenderStr() {
        String str;
        // a missing gender falls through to the "secret" label
        switch (gender == null ? "" : gender) {
            case "1":
                str = "\u7537";
                break;
            case "2":
                str = "\u5973";
                break;
            default:
                str = "\u4fdd\u5bc6";
                break;
        }

        return str;
    }

    /**
     * True only for status 2; -1, 0, 1 and any other value give false.
     */
    public boolean isAuthorized() {
        return status == 2;
    }

    /**
     * True only for status 1, so a user is never both under check and authorized.
     */
    public boolean isUnderCheck() {
        return status == 1;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public String getSmallavatar() {
        return smallavatar;
    }

    public void setSmallavatar(final String smallavatar) {
        this.smallavatar = smallavatar;
    }

    /**
     * Raw gender code, possibly null; getGenderStr gives the display label.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    /**
     * Same field as getPosition.
     */
    public String getPos() {
        return position;
    }

    /**
     * A null or empty truename yields "", as with getMobile.
     */
    public String getTruename() {
        return TextUtils.isEmpty(truename) ? "" : truename;
    }

    public void setTruename(final String truename) {
        this.truename = truename;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(final String trade) {
        this.trade = trade;
    }

    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(final String busi) {
        this.business = busi;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(final String headimg) {
        this.headimg = headimg;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(final String company) {
        this.company = company;
    }

    public int getIsbusy() {
        return isbusy;
    }

    public void setIsbusy(final int isbusy) {
        this.isbusy = isbusy;
    }

    /**
     * Raw status, -1 until setStatus runs; isUnderCheck and isAuthorized read this same value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public int getAdvice() {
        return advice;
    }

    public void setAdvice(final int advice) {
        this.advice = advice;
    }

    public String getAgency_type() {
        return agency_type;
    }

    public void setAgency_type(final String agency_type) {
        this.agency_type = agency_type;
    }

    public String getAreaids() {
        return areaids;
    }

    public void setAreaids(final String areaids) {
        this.areaids = areaids;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(final String card_img) {
        this.card_img = card_img;
    }

    public String getCert_id() {
        return cert_id;
    }

    public void setCert_id(final String cert_id) {
        this.cert_id = cert_id;
    }

    public int getCharge_fee() {
        return charge_fee;
    }

    public void setCharge_fee(final int charge_fee) {
        this.charge_fee = charge_fee;
    }

    public String getCert_url() {
        return cert_url;
    }

    public void setCert_url(final String cert_url) {
        this.cert_url = cert_url;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(final int experience) {
        this.experience = experience;
    }

    public String getReal_img() {
        return real_img;
    }

    public void setReal_img(final String real_img) {
        this.real_img = real_img;
    }

    public int getWork_year() {
        return work_year;
    }

    public void setWork_year(final int work_year) {
        this.work_year = work_year;
    }

    public String getProjNames() {
        return projNames;
    }

    public void setProjNames(final String projNames) {
        this.projNames = projNames;
    }

    public int getMstatus() {
        return mstatus;
    }

    public void setMstatus(final int mstatus) {
        this.mstatus = mstatus;
    }

    /**
     * Raw province, possibly null, unlike getProv.
     */
    public String getProvince() {
        return province;
    }

    public void setProvince(final String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(final String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public String getIndustry_list() {
        return industry_list;
    }

    public void setIndustry_list(final String industry_list) {
        this.industry_list = industry_list;
    }

    public String getIndustry_ids() {
        return industry_ids;
    }

    public void setIndustry_ids(final String industry_ids) {
        this.industry_ids = industry_ids;
    }

    public void setPosition(final String position) {
        this.position = position;
    }

    public String getPosition() { return position; }

    /**
     * Prints fields straight from storage, so an unset qq shows null here though getQq reports
     * "0". code, the location fields and both industry pairs are left out.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userid=" + userid +
                ", bigavatar='" + bigavatar + '\'' +
                ", email='" + email + '\'' +
                ", gender=" + gender +
                ", middleavatar='" + middleavatar + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nickname='" + nickname + '\'' +
                ", position='" + position + '\'' +
                ", smallavatar='" + smallavatar + '\'' +
                ", trade='" + trade + '\'' +
                ", truename='" + truename + '\'' +
                ", type=" + type +
                ", business='" + business + '\'' +
                ", company='" + company + '\'' +
                ", headimg='" + headimg + '\'' +
                ", isbusy=" + isbusy +
                ", status=" + status +
                ", advice=" + advice +
                ", agency_type='" + agency_type + '\'' +
                ", areaids='" + areaids + '\'' +
                ", card_img='" + card_img + '\'' +
                ", cert_id='" + cert_id + '\'' +
                ", cert_url='" + cert_url + '\'' +
                ", charge_fee=" + charge_fee +
                ", experience=" + experience +
                ", real_img='" + real_img + '\'' +
                ", work_year=" + work_year +
                ", projNames='" + projNames + '\'' +
                ", qq='" + qq + '\'' +
                ", weixin='" + weixin + '\'' +
                ", weibo='" + weibo + '\'' +
                ", mstatus=" + mstatus +
                '}';
    }
}
