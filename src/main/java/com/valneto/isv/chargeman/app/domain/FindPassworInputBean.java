package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 找回密码
 * 
 */
public class FindPassworInputBean extends InputBaseBean {
}
