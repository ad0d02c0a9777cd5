package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 用户注册
 * 
 */
public class RegistInputBean extends InputBaseBean {
}
