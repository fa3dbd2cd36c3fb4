/*
 * Holds a title and content string pair, both null until their setters run; toString prints them
 * in quotes, so an unset field shows as 'null'.
 */
package com.selvozo.idoipo.model.regulation;

public class RegulationXiuding {
	private String xd_title; //修订标题
	private String xd_content; //修订内容
		
	public String getXd_title() {
		return xd_title;
	}
	public void setXd_title(String xd_title) {
		this.xd_title = xd_title;
	}
	
	
	public String getXd_content() {
		return xd_content;
	}
	public void setXd_content(String xd_content) {
		this.xd_content = xd_content;
	}

	
	@Override
	public String toString() {
		return "RegulationXiuding{" +
				"xd_title='" + xd_title + '\'' +
				", xd_content='" + xd_content + '\'' +
				'}';
	}
}
