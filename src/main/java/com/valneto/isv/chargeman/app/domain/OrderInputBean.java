/*
 * Input naming one charging order by its sequence string, null until setOrderSeq is called.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 查询充电订单详细信息
 * 
 */
public class OrderInputBean extends InputBaseBean{
	/**
	 * 查询参数-订单号
	 */
	private String orderSeq;

	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}
}
