/*
 * Bean for one case in a list, with numeric counters and ids, text fields for classification and
 * questions, and a raw tag value. Setting biaoqian also fills tagsArray: the raw value is
 * serialised back to JSON with fastjson, parsed as a list of CaseTag, and each tag's text is
 * appended. The other accessors only read or write fields, and toString prints every field.
 */
package com.selvozo.idoipo.model.caseitem;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class CaseItem {
	private int id;
	private int uid;
	private String title;
	private String message;
	private int comments;
	private int views;
	private int add_time;
	private int has_attach;

	private int lock;
	private int votes;

	private String title_fulltext;
	private int category_id;
	private int is_recommend;
	private String chapter_id;
	private int sort;
	private int score;

	private String fenlei;
	private String zifenlei;
	private String yijiwenti;
	private String erjiwenti;
	private String sanjiwenti;

	/**
	 * Raw tag value of any shape fastjson can serialise; it must be a JSON array of objects that
	 * map onto CaseTag for the tag list to be built.
	 */
	private Object biaoqian;
	/**
	 * Built from biaoqian by setBiaoqian or replaced wholesale by setTagsArray; it stays null
	 * until either one runs with usable input.
	 */
	private List<String> tagsArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getLock() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	public int getVotes() {
		return votes;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getTitle_fulltext() {
		return title_fulltext;
	}

	public void setTitle_fulltext(String title_fulltext) {
		this.title_fulltext = title_fulltext;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getZifenlei() {
		return zifenlei;
	}

	public void setZifenlei(String zifenlei) {
		this.zifenlei = zifenlei;
	}

	public Object getBiaoqian() {
		return biaoqian;
	}

	/**
	 * The raw value is stored first, so it is kept even if parsing then fails.
	 */
	public void setBiaoqian(Object biaoqian) {
		this.biaoqian = biaoqian;
		if (biaoqian != null) {
			// The round trip through JSON text lets any object, for example a parsed JSONArray or
			// a List of maps, be mapped onto CaseTag.
			List<CaseTag> list = JSON.parseArray(JSON.toJSONString(biaoqian), CaseTag.class);
			if (list != null && list.size() > 0) {
				// The list is only created when there is at least one tag, so an empty array
				// leaves tagsArray as it was, possibly null.
				if (tagsArray == null) {
					tagsArray = new ArrayList<>();
				}
				// Texts are appended rather than replacing old ones: calling the setter twice with
				// two tags each leaves four entries, and a list given earlier to setTagsArray is
				// appended to.
				for (CaseTag caseTag : list) {
					tagsArray.add(caseTag.getTxt());
				}
			}
		}
	}

	public String getErjiwenti() {
		return erjiwenti;
	}

	public void setErjiwenti(String erjiwenti) {
		this.erjiwenti = erjiwenti;
	}

	public String getSanjiwenti() {
		return sanjiwenti;
	}

	public void setSanjiwenti(String sanjiwenti) {
		this.sanjiwenti = sanjiwenti;
	}

	public String getYijiwenti() {
		return yijiwenti;
	}

	public void setYijiwenti(String yijiwenti) {
		this.yijiwenti = yijiwenti;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public int getHas_attach() {
		return has_attach;
	}

	public void setHas_attach(int has_attach) {
		this.has_attach = has_attach;
	}

	public int getAdd_time() {
		return add_time;
	}

	public void setAdd_time(int add_time) {
		this.add_time = add_time;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the live list, so changes made by a caller also change this item.
	 */
	public List<String> getTagsArray() {
		return tagsArray;
	}

	public void setTagsArray(List<String> tagsArray) {
		this.tagsArray = tagsArray;
	}

	@Override
	public String toString() {
		return "CaseItem{" +
				"id=" + id +
				", uid=" + uid +
				", title='" + title + '\'' +
				", message='" + message + '\'' +
				", comments=" + comments +
				", views=" + views +
				", add_time=" + add_time +
				", has_attach=" + has_attach +
				", lock=" + lock +
				", votes=" + votes +
				", title_fulltext='" + title_fulltext + '\'' +
				", category_id=" + category_id +
				", is_recommend=" + is_recommend +
				", chapter_id='" + chapter_id + '\'' +
				", sort=" + sort +
				", score=" + score +
				", fenlei='" + fenlei + '\'' +
				", zifenlei='" + zifenlei + '\'' +
				", yijiwenti='" + yijiwenti + '\'' +
				", erjiwenti='" + erjiwenti + '\'' +
				", sanjiwenti='" + sanjiwenti + '\'' +
				", biaoqian=" + biaoqian +
				", tagsArray=" + tagsArray +
				'}';
	}
}
