/*
 * One gun's free periods: two int gun sequence numbers and a list of TimeString entries. stakeSeq
 * and stakeSeq_real are set separately and both start at 0, and timeList starts at null, so code
 * iterating it must check for null first.
 */
package com.valneto.isv.chargeman.app.domain;

import java.util.List;

/**
 * 
 * 描述:空闲充电枪信息
 * 
 */
public class QueryStackFreeResultBean extends BaseBean {
	/**
	 * 充电桩枪流水号
	 */
	private int stakeSeq;
	/**
	 * 真正的stack的流水号,根据这个流水号进行页面数据的清空
	 */
	private int stakeSeq_real;
	/**
	 * 时间信息
	 */
	private List<TimeString> timeList = null;

	public int getStakeSeq() {
		return stakeSeq;
	}

	public void setStakeSeq(int stakeSeq) {
		this.stakeSeq = stakeSeq;
	}

	public List<TimeString> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<TimeString> timeList) {
		this.timeList = timeList;
	}

	public int getStakeSeq_real() {
		return stakeSeq_real;
	}

	public void setStakeSeq_real(int stakeSeq_real) {
		this.stakeSeq_real = stakeSeq_real;
	}

}
