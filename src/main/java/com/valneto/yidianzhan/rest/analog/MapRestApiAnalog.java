/*
 * Implements MapRestApi on top of RestServive. Every overload, with or without userData, ignores
 * its arguments and returns 0 straight away. None of them builds a MessageBean or calls
 * sendMessage, so no MapRestApi.Callback method is reached through this class.
 */
package com.valneto.yidianzhan.rest.analog;

import com.valneto.common.imap.ActivityBase;
import com.valneto.common.imap.RestServive;
import com.valneto.isv.chargeman.app.domain.QueryStackFreeInputBean;
import com.valneto.isv.chargeman.app.domain.QueryStackInputBean;
import com.valneto.yidianzhan.rest.api.MapRestApi;

public class MapRestApiAnalog extends RestServive implements MapRestApi {

    public MapRestApiAnalog(ActivityBase activity) {
        super(activity);
    }

    @Override
    public long getAllChongDianZhan(QueryStackInputBean bean) {
        return 0;
    }

    @Override
    public long getAllChongDianZhanInfo(QueryStackInputBean bean) {
        return 0;
    }

    @Override
    public long getAllChongDianZhuang(QueryStackInputBean bean) {
        return 0;
    }

    @Override
    public long getAllChongDianZhuangInfo(QueryStackInputBean bean) {
        return 0;
    }

    /**
     * The userData overloads do not delegate to the one-argument forms; each returns 0 on its own.
     */
    @Override
    public long getAllChongDianZhan(QueryStackInputBean bean, Object userData) {
        return 0;
    }

    @Override
    public long getAllChongDianZhanInfo(QueryStackInputBean bean, Object userData) {
        return 0;
    }

    @Override
    public long getAllChongDianZhuang(QueryStackInputBean bean, Object userData) {
        return 0;
    }

    @Override
    public long getAllChongDianZhuangInfo(QueryStackInputBean bean, Object userData) {
        return 0;
    }

	/**
	 * Both getFreeChongDianZhuangTime overloads take a QueryStackFreeInputBean instead of a
	 * QueryStackInputBean, and both also return 0.
	 */
	@Override
	public long getFreeChongDianZhuangTime(QueryStackFreeInputBean inputBean,
			Object userData) {
        return 0;
	}

	@Override
	public long getFreeChongDianZhuangTime(QueryStackFreeInputBean inputBean) {
        return 0;
	}

}
