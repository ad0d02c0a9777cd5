package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 修改用户信息
 * 
 */
public class ModifyUserInfoInputBean extends InputBaseBean {
}
