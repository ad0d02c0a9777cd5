/*
 * Login request extending LoginInfo with an app type code, a login origin code, a channelID string
 * and a version string. loginOrigin starts at 0, the local-login code in its field note; appType
 * also starts at 0, the Android user-client code, and channelID and version start at null.
 */
package com.valneto.isv.chargeman.app.domain;

import com.baosight.imap.rest.domain.LoginInfo;

/**
 * 
 * 描述: 用户登录
 */
public class LoginInput extends LoginInfo{
	/**
	 * 应用类别
	 * 0:Android用户端,1:iphone用户端,2:iPad用户端
	 * 3:winPhone用户端,4:Winpad Pad用户端,5:桌面
	 * 6:Android运维端,7:iphone运维端
	 */
	private int appType;
	/**
	 * 登录渠道
	 * 0:本地登录,1:新浪微博登录,2:qq登录
	 */
	private int loginOrigin=0;
	/**
	 * 设备类型
	 */
	private String channelID;
	public int getAppType() {
		return appType;
	}
	public void setAppType(int appType) {
		this.appType = appType;
	}
	public int getLoginOrigin() {
		return loginOrigin;
	}
	public void setLoginOrigin(int loginOrigin) {
		this.loginOrigin = loginOrigin;
	}
	/**
	 * 版本号
	 */
	private String version;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getChannelID() {
		return channelID;
	}
	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}	
}
