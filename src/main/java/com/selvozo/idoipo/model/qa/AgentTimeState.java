/*
 * Pairs an integer status with a time-range string, both read and written only through accessors,
 * with no check on either value.
 */
package com.selvozo.idoipo.model.qa;

public class AgentTimeState {
	
	private int status;
	
	

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	private String timeRange;



	public String getTimeRange() {
		return timeRange;
	}

	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}

}
