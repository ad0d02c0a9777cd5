/*
 * Request parameters of the order charge (payment) call: the token inherited from InputBaseBean
 * plus the order number given to setOrderSeq.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 订单计费(支付)
 * 
 */
public class ChargeOrderInputBean extends InputBaseBean {
	/**
	 * 订单号
	 */
	private String orderSeq;

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}
}
