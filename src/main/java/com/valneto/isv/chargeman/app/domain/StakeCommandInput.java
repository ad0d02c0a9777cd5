package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 扫码充电命令
 * 
 */
public class StakeCommandInput extends InputBaseBean {
}
