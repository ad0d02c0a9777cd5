/*
 * Input for a free-gun query on one station and date. Unlike the other input beans here it extends
 * nothing; stationSeq starts at -1 and queryTime, an unparsed string, starts at null.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述:查询空闲充电枪的参数信息
 * 
 */
public class QueryStackFreeInputBean {
	/**
	 * 充电桩流水号
	 */
	private int stationSeq = -1;
	/**
	 * 查询日期
	 */
	private String queryTime;

	public String getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}

	public int getStationSeq() {
		return stationSeq;
	}

	public void setStationSeq(int stationSeq) {
		this.stationSeq = stationSeq;
	}

}
