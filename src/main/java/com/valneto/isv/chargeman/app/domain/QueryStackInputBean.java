/*
 * Input for a gun query naming a gun, a station and an update-time string. Both sequence numbers
 * start at -1 rather than 0, and updatetime, declared after their accessors, stays null until set.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 查询充电枪需要传递的参数信息
 * 
 */
public class QueryStackInputBean extends InputBaseBean {

	/**
	 * 充电桩枪流水号
	 */
	private int stakeSeq = -1;
	/**
	 * 充电桩流水号
	 */
	private int stationSeq = -1;

	public int getStakeSeq() {
		return stakeSeq;
	}

	public void setStakeSeq(int stakeSeq) {
		this.stakeSeq = stakeSeq;
	}

	public int getStationSeq() {
		return stationSeq;
	}

	public void setStationSeq(int stationSeq) {
		this.stationSeq = stationSeq;
	}

	/**
	 * 充电桩更新时间
	 */
	private String updatetime;

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
