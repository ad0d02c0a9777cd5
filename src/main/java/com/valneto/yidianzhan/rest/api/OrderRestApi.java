/*
 * Defines the order and charging calls: startOrder, cancelOrder, arrivalStack, queryOrderList,
 * orderStack, endStack, chargeOrder and getUserInfo. Each takes one input bean and returns a long.
 * startOrder, cancelOrder and endStack share OrderInputBean, while arrivalStack and getUserInfo
 * both take the base InputBaseBean.
 */
package com.valneto.yidianzhan.rest.api;

import com.valneto.isv.chargeman.app.domain.ChargeOrderInputBean;
import com.valneto.isv.chargeman.app.domain.InputBaseBean;
import com.valneto.isv.chargeman.app.domain.OrderInputBean;
import com.valneto.isv.chargeman.app.domain.OrderStackInputBean;
import com.valneto.isv.chargeman.app.domain.QueryOrderInputBean;

/**
 * Each method lines up with an identifier between 10101 and 10108 in RestApiConstants.
 */
public interface OrderRestApi {

    /**
     * 预约订单
     * 
     * @param orderInputBean
     */
    public long startOrder(OrderInputBean orderInputBean);

    /**
     * 取消订单
     * 
     * @param orderInputBean
     */
    public long cancelOrder(OrderInputBean orderInputBean);

    /**
     * 到达充电桩
     * 
     * @param inputBaseBean
     */
    public long arrivalStack(InputBaseBean inputBaseBean);

    /**
     * 查询订单列表
     * 
     * @param queryOrderInputBean
     */
    public long queryOrderList(QueryOrderInputBean queryOrderInputBean);

    /**
     * 下单充电
     * 
     * @param orderStackInputBean
     */
    public long orderStack(OrderStackInputBean orderStackInputBean);

    /**
     * 结束充电
     * 
     * @param orderInputBean
     */
    public long endStack(OrderInputBean orderInputBean);

    /**
     * 查询充电单结算情况
     * 
     * @param chargeOrderInputBean
     */
    public long chargeOrder(ChargeOrderInputBean chargeOrderInputBean);

    /**
     * 获取用户信息，管理员中用余额等信息
     * 
     * @param inputBaseBean
     */
    public long getUserInfo(InputBaseBean inputBaseBean);

}
