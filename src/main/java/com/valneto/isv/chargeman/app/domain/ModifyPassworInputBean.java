package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 修改密码
 * 
 */
public class ModifyPassworInputBean extends InputBaseBean {
}
