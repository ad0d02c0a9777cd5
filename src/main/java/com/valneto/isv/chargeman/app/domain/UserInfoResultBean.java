/*
 * User info result; adds the account balance, held as a float, to the inherited status and
 * message.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 用户信息 返回结果
 * 
 */
public class UserInfoResultBean extends BaseBean {
	/**
	 * 账户余额
	 */
	private float amount;

	public float getAmount() {
		return amount;
	}
}
