/*
 * Defines the calls a host uses to configure and read the time range picker. It sets the step in
 * minutes, the maximum length in hours, the window bounds and both selection endpoints. Values are
 * given either as Date or as separate fields, and every setter reports success as a boolean.
 */
package com.valneto.common.imap;

import java.util.Date;

public interface TimeSelectFragmentAction {
	/**
	 * 单位分钟
	 */
	boolean setMinimumStep(int minutes);
	
	/**
	 * 设置最小时间
	 */
	public boolean setMinimumTime(Date minimum);
	
	/**
	 * 单位小时
	 */
	public  boolean setMaximumLength(int hours);

	/**
	 * 设置时间上限
	 */
	boolean setMaximumTime(Date maximum);

	/**
	 * 设置开始时间
	 */
	boolean setBeginTime(Date begin);

	/**
	 * 设置结束时间
	 */
	boolean setEndTime(Date end);

	/**
	 * 获取开始时间
	 */
	Date getBeginTime();

	/**
	 * 获取结束时间
	 */
	Date getEndTime();

	/**
	 * In the shown implementation these field overloads take a 1-based month.
	 */
	boolean setMinimumTime(int year, int month, int day, int hour, int minute);

	boolean setMaximumTime(int year, int month, int day, int hour, int minute);

	boolean setBeginTime(int year, int month, int day, int hour, int minute);

	boolean setEndTime(int year, int month, int day, int hour, int minute);

}
