/*
 * Result naming the gun and time window an order is bound to; every field is a string, with no
 * parsing or start-before-end check.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述:订单限定的信息
 * 
 */
public class OrderRecommendResultBean extends BaseBean {
	private String nStakeSeq;
	/**
	 * 订单结束时间
	 */
	private String szEndTime;
	/**
	 * 充电枪名称
	 */
	private String szStakeNO;
	/**
	 * 订单开始时间
	 */
	private String szStartTime;
	
	public String getNStakeSeq() {
		return nStakeSeq;
	}
	/**
	 * The parameter is named stakeSeq, not nStakeSeq, so the field is assigned without this;
	 * giving the parameter the field's name would make the line assign the parameter to itself.
	 */
	public void setNStakeSeq(String stakeSeq) {
		nStakeSeq = stakeSeq;
	}
	public String getSzEndTime() {
		return szEndTime;
	}
	public void setSzEndTime(String szEndTime) {
		this.szEndTime = szEndTime;
	}
	public String getSzStakeNO() {
		return szStakeNO;
	}
	public void setSzStakeNO(String szStakeNO) {
		this.szStakeNO = szStakeNO;
	}
	public String getSzStartTime() {
		return szStartTime;
	}
	public void setSzStartTime(String szStartTime) {
		this.szStartTime = szStartTime;
	}
}
