/*
 * Result of a stake command: an order sequence and a tip text, both null until set.
 */
package com.valneto.isv.chargeman.app.domain;

public class StakeCommandResultBean extends BaseBean {
	
	private String orderSeq;
	
	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	private String tip;
	
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}
