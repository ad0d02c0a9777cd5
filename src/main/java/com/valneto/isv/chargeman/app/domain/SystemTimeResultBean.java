package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 系统时间 返回结果
 * 
 */
public class SystemTimeResultBean extends BaseBean {
}
