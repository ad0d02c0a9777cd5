/*
 * Holds the app ID registered with the WeChat SDK before sending requests.
 */
package com.valneto.yidianzhan.wxapi;

public class Constants { 
	
	// APP_ID 替换为你的应用从官方网站申请到的合法appId 
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";  
}
