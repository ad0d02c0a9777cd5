/*
 * Input for rating an order: the order sequence string, a comment text and an integer score.
 * content starts as the empty string and score as -1, while orderSeq stays null until set; no
 * setter checks what it is given.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 订单评价需要传递的参数信息
 *
 */
public class OrderCommentInputBean  extends InputBaseBean{
	/**
	 * 订单评价内容
	 */
	private String content = "";
	/**
	 * 订单流水号
	 */
	private String orderSeq;
	/**
	 * 订单评价分数
	 */
	private int score = -1;
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
