/*
 * Free time slot whose start and end are strings in yyyyMMddHHmmss form; the last six digits hold
 * hours, minutes and seconds, so 14:30:00 ends in 143000.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 空闲时间段(yyyyMMddHHmmss)
 * 
 */
public class TimeString {
	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 结束时间
	 */
	private String endTime;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
