/*
 * Interface for the local versions of the two queries, getAllChongDianZhan and
 * getAllChongDianZhuang. Each takes a QueryStackInputBean and returns a long.
 */
package com.valneto.yidianzhan.rest.api;

import com.valneto.isv.chargeman.app.domain.QueryStackInputBean;

public interface LocalRestApi {
    /**
     * 获取本地所有充电站
     * 
     * @param bean
     */
    public long getAllChongDianZhan(QueryStackInputBean bean);

    /**
     * 获取本地所有充电桩
     * 
     * @param bean
     */
    public long getAllChongDianZhuang(QueryStackInputBean bean);

}
