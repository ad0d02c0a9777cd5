/*
 * Input for a gun's current order, naming the gun by the nStakeSeq string, which stays null until
 * set.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 查询充电枪订单信息
 * 
 */
public class QueryStackOrderInputBean  extends InputBaseBean{
	private String nStakeSeq;

	public String getNStakeSeq() {
		return nStakeSeq;
	}

	public void setNStakeSeq(String stakeSeq) {
		nStakeSeq = stakeSeq;
	}
}
