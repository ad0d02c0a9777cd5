/*
 * Holds integer identifiers for the REST responses, grouped by range. Map queries are numbered
 * 10008 to 10012, order calls 10101 to 10108, local queries 10201 and 10202, and the test call
 * 9998. All values are distinct, so one identifier maps to exactly one response kind. Any new
 * constant must avoid the values already taken.
 */
package com.valneto.yidianzhan.rest.api;

public class RestApiConstants {
    /**
     * TestRestApiAnalog uses this to tag its MessageBean, and it sits outside all the other
     * ranges.
     */
    public static final int TEST_REST_API_RESPONSE = 9998;

    /** 开始预约接口的标识 */
    public static final int START_ORDER_API_RESPONSE = 10101;

    /** 取消预约接口的标识 */
    public static final int CANCEL_ORDER_API_RESPONSE = 10102;

    /** 到达充电桩接口反馈的标识 */
    public static final int ARRIVAL_API_RESPONSE = 10103;

    /** 查询订单列表接口的反馈标识 */
    public static final int QUERY_ORDER_API_RESPONSE = 10104;

    /** 下单充电的反馈标识 */
    public static final int ORDER_STACK_API_RESPONSE = 10105;

    /** 结束充电接口反馈的标识 */
    public static final int END_STACK_API_RESPONSE = 10106;

    /** 查询充电单结算情况的标识 */
    public static final int CHARGE_ORDER_API_RESPONSE = 10107;

    /** 获取用户信息，管理员中用余额等信息 */
    public static final int GET_USERINFO_API_RESPONSE = 10108;

    /** 获取所有充电站的反馈标识 */
    public static final int GET_ALL_CHONGDIANZHAN_API_RESPONSE = 10008;

    /** 获取所有充电站信息的反馈标识 */
    public static final int GET_ALL_CHONGDIANZHAN_INFO_API_RESPONSE = 10009;

    /** 获取所有充电桩的反馈标识 */
    public static final int GET_ALL_CHONGDIANZHUANG_API_RESPONSE = 10010;

    /** 获取所有充电桩信息的反馈标识 */
    public static final int GET_ALL_CHONGDIANZHUANG_INFO_API_RESPONSE = 10011;

    /** 获空闲桩的充电时间段的反馈标识 */
    public static final int GET_FREE_CHONGDIANZHUANG_TIME_API_RESPONSE = 10012;

    /** 本地获取所有充电站的反馈标识 */
    public static final int LOCAL_GET_ALL_CHONGDIANZHAN_API_RESPONSE = 10201;

    /** 本地获取所有充电桩的反馈标识 */
    public static final int LOCAL_GET_ALL_CHONGDIANZHUANG_API_RESPONSE = 10202;
    
}
