/*
 * Live state of one gun: charged time, charge status, point, gun sequence, status change time and
 * lock status. stakeSeq is a String here, though QueryStackInputBean and QueryOrderResultBean hold
 * it as an int. Charge and lock status are int codes with no values defined in this class and read
 * 0 until set, and chargedHours is an unparsed string.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 充电枪实时信息
 * 
 */
public class QueryStackRealResultBean extends BaseBean {
	/**
	 * 充电桩充电时间
	 */
	private String chargedHours;
	/**
	 * 充电的状态信息
	 */
	private int chargeStatus;
	/**
	 * 充电枪的坐标信息
	 */
	private int point;

	/**
	 * 充电枪流水号
	 */
	private String stakeSeq;
	/**
	 * 状态修改时间
	 */
	private String strStartDate;
	/**
	 * 充电桩锁住状态
	 */
	private int lockedStatus;
	public String getChargedHours() {
		return chargedHours;
	}
	public void setChargedHours(String chargedHours) {
		this.chargedHours = chargedHours;
	}
	public int getChargeStatus() {
		return chargeStatus;
	}
	public void setChargeStatus(int chargeStatus) {
		this.chargeStatus = chargeStatus;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public String getStakeSeq() {
		return stakeSeq;
	}
	public void setStakeSeq(String stakeSeq) {
		this.stakeSeq = stakeSeq;
	}
	public String getStrStartDate() {
		return strStartDate;
	}
	public void setStrStartDate(String strStartDate) {
		this.strStartDate = strStartDate;
	}
	public int getLockedStatus() {
		return lockedStatus;
	}
	public void setLockedStatus(int lockedStatus) {
		this.lockedStatus = lockedStatus;
	}
	
}
