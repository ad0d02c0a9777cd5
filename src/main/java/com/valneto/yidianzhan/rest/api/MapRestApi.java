/*
 * Defines the map query calls and the Callback that receives their results. There are five query
 * kinds: stations, station info, stakes, stake info and free stake time. Each has one overload
 * with userData and one without, and each returns a long. Every query kind has a matching Callback
 * method whose response type is specific to it. onError covers failures of any kind.
 */
package com.valneto.yidianzhan.rest.api;

import com.valneto.isv.chargeman.app.domain.FreeStackListObjectBean;
import com.valneto.isv.chargeman.app.domain.QueryStackFreeInputBean;
import com.valneto.isv.chargeman.app.domain.QueryStackInputBean;
import com.valneto.isv.chargeman.app.domain.RealStackListObjectBean;
import com.valneto.isv.chargeman.app.domain.RealStationListObjectBean;
import com.valneto.isv.chargeman.app.domain.StackListObjectBean;
import com.valneto.isv.chargeman.app.domain.StationListObjectBean;

public interface MapRestApi {

    /**
     * 获取所有充电站
     * 
     * @param queryStackInputBean
     */
    public long getAllChongDianZhan(QueryStackInputBean queryStackInputBean);

    /**
     * 获取所有充电站
     * 
     * @param queryStackInputBean
     */
    public long getAllChongDianZhan(QueryStackInputBean queryStackInputBean, Object userData);

    /**
     * 获取所有充电桩
     * 
     * @param queryStackInputBean
     */
    public long getAllChongDianZhuang(QueryStackInputBean queryStackInputBean);

    /**
     * 获取所有充电桩
     * 
     * @param queryStackInputBean
     */
    public long getAllChongDianZhuang(QueryStackInputBean queryStackInputBean, Object userData);

    /**
     * 获取所有充电站信息
     * 
     * @param queryStackInputBean
     */
    public long getAllChongDianZhanInfo(QueryStackInputBean queryStackInputBean);
    /**
     * 获取所有充电站信息
     * 
     * @param queryStackInputBean
     */
    public long getAllChongDianZhanInfo(QueryStackInputBean queryStackInputBean, Object userData);

    /**
     * 获取所有充电桩信息
     * 
     * @param queryStackInputBean
     */
    public long getAllChongDianZhuangInfo(QueryStackInputBean queryStackInputBean);
    /**
     * 获取所有充电桩信息
     * 
     * @param queryStackInputBean
     */
    public long getAllChongDianZhuangInfo(QueryStackInputBean queryStackInputBean, Object userData);

    /**
     * The only query taking a QueryStackFreeInputBean rather than a QueryStackInputBean.
     */
    public long getFreeChongDianZhuangTime(QueryStackFreeInputBean queryStackFreeInputBean,
            Object userData);
    public long getFreeChongDianZhuangTime(QueryStackFreeInputBean queryStackFreeInputBean);

    /**
     * Receives results for the queries above. Every method gets a callSequence, and each success
     * method also gets the original request and the userData given to the call.
     */
    public interface Callback {
        /**
         * Takes the call sequence with a status code, an error string and a description, but no
         * request or userData.
         */
        public void onError(long callSequence, int statusCode, String error, String desc);

        /**
         * Delivers a StationListObjectBean for getAllChongDianZhan. The Info variant below
         * delivers a RealStationListObjectBean instead, so the two kinds of station query must not
         * share a handler.
         */
        public void onGetAllChongDianZhanResponse(long callSequence, QueryStackInputBean request,
                StationListObjectBean response, Object userData);

        public void onGetAllChongDianZhanInfoResponse(long callSequence, QueryStackInputBean request,
                RealStationListObjectBean response, Object userData);

        /**
         * Delivers a StackListObjectBean for getAllChongDianZhuang, while the Info variant
         * delivers a RealStackListObjectBean.
         */
        public void onGetAllChongDianZhuangResponse(long callSequence, QueryStackInputBean request,
                StackListObjectBean response, Object userData);

        public void onGetAllChongDianZhuangInfoResponse(long callSequence, QueryStackInputBean request,
                RealStackListObjectBean response, Object userData);
        
        /**
         * Pairs with getFreeChongDianZhuangTime and delivers a FreeStackListObjectBean, echoing
         * the request as a QueryStackFreeInputBean.
         */
        public void onGetFreeChongDianZhuangTimeResponse(long callSequence, QueryStackFreeInputBean request,
        		FreeStackListObjectBean response, Object userData);
    }
}
