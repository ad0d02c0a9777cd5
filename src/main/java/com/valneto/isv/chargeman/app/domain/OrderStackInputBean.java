package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 预约充电桩
 * 
 */
public class OrderStackInputBean extends InputBaseBean {
}
