/*
 * Login result whose strModelName and userImage accessors override those of LoginBean and read and
 * write only this class's own two fields, both null until set.
 */
package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 用户登录 返回结果
 */
public class LoginBeanResult extends LoginBean {	
	/**
	 * Native短信验证返回信息
	 */
	private String strModelName;
	/**
	 * 用户图片信息
	 */
	private String userImage;
	@Override
	public String getStrModelName() {
		return strModelName;
	}
	@Override
	public void setStrModelName(String strModelName) {
		this.strModelName = strModelName;
	}
	@Override
	public String getUserImage() {
		return userImage;
	}
	@Override
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
}
