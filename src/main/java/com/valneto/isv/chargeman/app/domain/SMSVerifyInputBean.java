package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 获取短信验证码
 * 
 */
public class SMSVerifyInputBean extends InputBaseBean {
}
