package com.valneto.isv.chargeman.app.domain;

/**
 * 
 * 描述: 收藏的充电站
 * 
 */
public class QueryCollectionResultBean extends BaseBean {
}
