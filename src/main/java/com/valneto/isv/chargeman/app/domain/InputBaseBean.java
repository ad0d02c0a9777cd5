/*
 * Base of the request beans; each subclass inherits the login token field.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 请求参数基类
 * 
 */
public class InputBaseBean {
	/**
	 * 用户登录后取得的token
	 */
	private String token;

	public void setToken(String token) {
		this.token = token;
	}
}
