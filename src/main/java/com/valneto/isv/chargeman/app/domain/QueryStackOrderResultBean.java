/*
 * Result telling whether a gun is bound to an order at the current time: gun number, order
 * sequence, start and end time strings and the szUser flag. stakeSeq starts at -1, while szUser
 * starts at 0, the non-user value in its field note, so an unset flag reads as non-user.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 描述:此类用于查询当前时间是否有订单限定枪
 * 
 */
public class QueryStackOrderResultBean extends BaseBean {
	/**
	 * 充电桩枪流水号
	 */
	private int stakeSeq=-1;
	/**
	 * 订单流水号
	 */
	private String orderSeq;
	/**
	 * 系统的终止时间
	 */
	private String szEndTime;
	/**
	 * 系统的起始时间
	 */
	private String szStartTime;
	/**
	 * 订单用户 1用户，0非用户
	 */
	private int szUser;

	public int getStakeSeq() {
		return stakeSeq;
	}

	public void setStakeSeq(int stakeSeq) {
		this.stakeSeq = stakeSeq;
	}

	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public String getSzEndTime() {
		return szEndTime;
	}

	public void setSzEndTime(String szEndTime) {
		this.szEndTime = szEndTime;
	}

	public String getSzStartTime() {
		return szStartTime;
	}

	public void setSzStartTime(String szStartTime) {
		this.szStartTime = szStartTime;
	}

	public int getSzUser() {
		return szUser;
	}

	public void setSzUser(int szUser) {
		this.szUser = szUser;
	}

}
