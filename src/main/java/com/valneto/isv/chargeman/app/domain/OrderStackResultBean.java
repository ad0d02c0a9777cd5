/*
 * Result reporting an order's current status, with the order sequence and the station update time.
 * orderStatus is a String here, while QueryOrderResultBean holds it as an int, so copying between
 * them needs a conversion.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述:查询订单返回的状态信息
 * 
 */
public class OrderStackResultBean  extends BaseBean{
	/**
	 * 订单流水号
	 */
	private String orderSeq;
	/**
	 * 充电桩更新时间
	 */
	private String updatetime;
	/**
	 * 订单当前状态
	 */
	private String orderStatus;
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
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
}
