/*
 * Input for an order query carrying an order sequence string and a station update-time string;
 * both stay null until set and neither is checked.
 */
package com.valneto.isv.chargeman.app.domain;

public class QueryOrderInputBean  extends InputBaseBean{
	/**
	 * 订单流水号
	 */
	private String orderSeq;
	/**
	 * 充电桩更新时间
	 */
	private String updatetime;
	
	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
