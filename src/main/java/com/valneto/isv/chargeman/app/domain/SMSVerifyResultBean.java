package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 短信验证码 返回结果
 * 
 */
public class SMSVerifyResultBean extends BaseBean {
}
