/*
 * Describes one free time slot on a weekday, either built from display-ready strings or filled
 * through setters with a raw hour and day. Its getters derive missing display text lazily and
 * cache it back into the fields.
 */
package com.selvozo.idoipo.model.agent;

import com.selvozo.idoipo.global.DateUtils;

public class IdleTimeRangeItem {
	 private String hour;// 空闲时间段
	 private String id;
	 private String day;// 星期几
	 private String weekDayChinese;// 中文星期几
	 private String timeRange;// 拼好的时间范围
		
	 public void setHour(String hour) {
		this.hour = hour;
	}
	public String getHour() {
		return hour;
	}
	public IdleTimeRangeItem() {
	}
	public IdleTimeRangeItem(String weekDayChinese, String day, String timeRange) {
		super();
		this.weekDayChinese = weekDayChinese;
		this.day = day;
		this.timeRange = timeRange;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTimeRange() {
		// Derived only when no range was set: for example, hour "9,12" becomes "9-12", and every
		// comma is replaced.
		if(timeRange == null && hour != null) {
			timeRange = hour.replace(",","-" );
		}
		return timeRange;
	}
	
	public String getDay() {
		return day;
	}
	public String getWeekDayChinese() {
		// Fills the Chinese weekday from day through DateUtils on the first call and keeps that
		// value afterwards.
		if(weekDayChinese == null) {
			weekDayChinese = DateUtils.getChineseWeekday(day);
		}
		return weekDayChinese;
	}
	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public void setWeekDayChinese(String weekDayChinese) {
		this.weekDayChinese = weekDayChinese;
	}

}
