/*
 * Holds one comment's values behind getters only; nothing in this class sets them. level defaults
 * to 0 when never written, and the other fields default to null.
 */
package com.selvozo.idoipo.model.agentDetail;

/**
 * A client's comment on the consultant: level 1 content is plain text, other levels HTML.
 */
public class AgentDetail_Common {
	private String headimg;
	private String nickname;
	private int level;
	private String content;
	private String time;
	private String service_quality;

	public String getHeadimg() {
		return headimg;
	}
	public String getNickname() {
		return nickname;
	}
	public int getLevel() {
		return level;
	}
	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}
	public String getService_quality() {
		return service_quality;
	}
}
