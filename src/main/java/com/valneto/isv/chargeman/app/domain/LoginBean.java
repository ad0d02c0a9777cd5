/*
 * Login result: adds the display name, user sequence number, token, vehicle model name and user
 * image to the status and message inherited from BaseBean. Display name and sequence number have
 * setters only, while token, model name and image also have getters.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 用户登录 返回结果
 */
public class LoginBean extends BaseBean {
	/**
	 * 用户显示名
	 */
	private String displayName;
	/**
	 * 用户流水号
	 */
	private int userSeq;
	/**
	 * 登录令牌
	 */
	private String token;
	/**
	 * 车型名称
	 */
	private String strModelName;
	/**
	 * 用户图片信息
	 */
	private String userImage;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setUserSeq(int userSeq) {
		this.userSeq = userSeq;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStrModelName() {
		return strModelName;
	}

	public void setStrModelName(String strModelName) {
		this.strModelName = strModelName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
}
