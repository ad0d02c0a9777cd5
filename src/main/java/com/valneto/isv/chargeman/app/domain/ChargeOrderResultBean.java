package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 订单计费 返回结果(status, message)
 * 
 */
public class ChargeOrderResultBean extends BaseBean {
}
