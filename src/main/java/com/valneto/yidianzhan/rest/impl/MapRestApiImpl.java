/*
 * Issues five queries (station list, station real-time info, stack list, stack real-time info and
 * free stack times) and relays their outcomes as messages. Each two-argument method packs a
 * service name, a RestApiConstants response id, the input bean and the caller's parameter into a
 * MessageBean. It logs the request when logging is enabled, then passes it to callRestService
 * together with the expected result class and a matching inner callback. The five callbacks are
 * created once in the constructor and shared by every call of their kind. Each one logs when
 * enabled, then forwards the result through sendMessage or the error through sendErrorMessage
 * along with the received param.
 */
package com.valneto.yidianzhan.rest.impl;

import com.baosight.imap.rest.client.RestCallback;
import com.valneto.common.imap.ActivityBase;
import com.valneto.common.imap.MessageBean;
import com.valneto.common.imap.RestServive;
import com.valneto.isv.chargeman.app.domain.FreeStackListObjectBean;
import com.valneto.isv.chargeman.app.domain.QueryStackFreeInputBean;
import com.valneto.isv.chargeman.app.domain.QueryStackInputBean;
import com.valneto.isv.chargeman.app.domain.RealStackListObjectBean;
import com.valneto.isv.chargeman.app.domain.RealStationListObjectBean;
import com.valneto.isv.chargeman.app.domain.StackListObjectBean;
import com.valneto.isv.chargeman.app.domain.StationListObjectBean;
import com.valneto.yidianzhan.rest.api.MapRestApi;
import com.valneto.yidianzhan.rest.api.RestApiConstants;

public class MapRestApiImpl extends RestServive implements MapRestApi {

	private static final int TIMEOUT = 10000;

	/**
	 * The station and stack list service names are the same as in LocalRestApiImpl; requests built
	 * here carry the non-LOCAL response constants instead.
	 */
	private String GET_ALL_CHONGDIANZHAN_SERVICE_NAME = "queryStationList";

	private String GET_ALL_CHONGDIANZHAN_INFO_SERVICE_NAME = "queryStationRealInfoList";

	private String GET_ALL_CHONGDIANZHUANG_SERVICE_NAME = "queryStackList";

	private String GET_ALL_CHONGDIANZHUANG_INFO_SERVICE_NAME = "queryStackRealInfoList";

	/**
	 * This is the only service in this class whose request methods take a QueryStackFreeInputBean
	 * instead of a QueryStackInputBean.
	 */
	private String GET_FREE_CHONGDIANZHUANG_TIME_SERVICE_NAME = "queryStackFreeList";

	private boolean enableLogger = false;
	
	private String exceptionMessage = "从服务器获取数据失败，请检查网络，并点击右上角刷新按钮重新获取数据";

	private GetAllChongDianZhanCallback getAllChongDianZhanCallback;

	private GetAllChongDianZhanInfoCallback getAllChongDianZhanInfoCallback;

	private GetAllChongDianZhuangCallback getAllChongDianZhuangCallback;

	private GetAllChongDianZhuangInfoCallback getAllChongDianZhuangInfoCallback;

	private GetFreeChongDianZhuangTimeCallback getFreeChongDianZhuangTimeCallback;

	/**
	 * All five callbacks are built here before any request can be made, so callRestService never
	 * receives a null callback. enableLogger is fixed here for the object's lifetime.
	 */
	protected MapRestApiImpl(ActivityBase activity, boolean enableLogger) {
		super(activity, TIMEOUT);
		getAllChongDianZhanCallback = new GetAllChongDianZhanCallback();
		getAllChongDianZhanInfoCallback = new GetAllChongDianZhanInfoCallback();
		getAllChongDianZhuangCallback = new GetAllChongDianZhuangCallback();
		getAllChongDianZhuangInfoCallback = new GetAllChongDianZhuangInfoCallback();
		getFreeChongDianZhuangTimeCallback = new GetFreeChongDianZhuangTimeCallback();
		this.enableLogger = enableLogger;
	}

	@Override
	public long getAllChongDianZhan(QueryStackInputBean inputBean) {
		// Like every one-argument overload in this class, this delegates to the two-argument form
		// with a null parameter.
		return getAllChongDianZhan(inputBean, null);
	}

	@Override
	public long getAllChongDianZhan(QueryStackInputBean inputBean,
			Object parameter) {
		// Within each method the service name, response constant, result class and callback must
		// stay matched. Here queryStationList pairs with GET_ALL_CHONGDIANZHAN_API_RESPONSE,
		// StationListObjectBean and getAllChongDianZhanCallback.
		MessageBean request = new MessageBean(
				GET_ALL_CHONGDIANZHAN_SERVICE_NAME,
				RestApiConstants.GET_ALL_CHONGDIANZHAN_API_RESPONSE, inputBean, parameter);
		if (enableLogger)
			logRequest(request);
		// Returns whatever callRestService returns; the same applies to every request method
		// below.
		return callRestService(request, StationListObjectBean.class,
				getAllChongDianZhanCallback);
	}

	@Override
	public long getAllChongDianZhanInfo(QueryStackInputBean inputBean) {
		return getAllChongDianZhanInfo(inputBean, null);
	}

	@Override
	public long getAllChongDianZhanInfo(QueryStackInputBean inputBean, Object parameter) {
		MessageBean request = new MessageBean(
				GET_ALL_CHONGDIANZHAN_INFO_SERVICE_NAME,
				RestApiConstants.GET_ALL_CHONGDIANZHAN_INFO_API_RESPONSE, inputBean,
				parameter);
		if (enableLogger)
			logRequest(request);
		// This is the real-time variant: it takes the same input type as getAllChongDianZhan, but
		// the reply is decoded as RealStationListObjectBean.
		return callRestService(request, RealStationListObjectBean.class,
				getAllChongDianZhanInfoCallback);
	}

	@Override
	public long getAllChongDianZhuang(QueryStackInputBean inputBean) {
		return getAllChongDianZhuang(inputBean, null);
	}

	@Override
	public long getAllChongDianZhuang(QueryStackInputBean inputBean,
			Object parameter) {
		MessageBean request = new MessageBean(
				GET_ALL_CHONGDIANZHUANG_SERVICE_NAME,
				RestApiConstants.GET_ALL_CHONGDIANZHUANG_API_RESPONSE, inputBean, parameter);
		if (enableLogger)
			logRequest(request);
		// The reply is decoded as StackListObjectBean, the same class LocalRestApiImpl expects
		// from queryStackList.
		return callRestService(request, StackListObjectBean.class,
				getAllChongDianZhuangCallback);
	}

	@Override
	public long getAllChongDianZhuangInfo(QueryStackInputBean inputBean) {
		return getAllChongDianZhuangInfo(inputBean, null);
	}

	@Override
	public long getAllChongDianZhuangInfo(QueryStackInputBean inputBean,
			Object parameter) {
		MessageBean request = new MessageBean(
				GET_ALL_CHONGDIANZHUANG_INFO_SERVICE_NAME,
				RestApiConstants.GET_ALL_CHONGDIANZHUANG_INFO_API_RESPONSE, inputBean,
				parameter);
		if (enableLogger)
			logRequest(request);
		// This is the real-time variant for stacks: the reply is decoded as
		// RealStackListObjectBean.
		return callRestService(request, RealStackListObjectBean.class,
				getAllChongDianZhuangInfoCallback);
	}

	@Override
	public long getFreeChongDianZhuangTime(QueryStackFreeInputBean inputBean) {
		return getFreeChongDianZhuangTime(inputBean, null);
	}

	@Override
	public long getFreeChongDianZhuangTime(
			QueryStackFreeInputBean inputBean, Object parameter) {
		MessageBean request = new MessageBean(
				GET_FREE_CHONGDIANZHUANG_TIME_SERVICE_NAME,
				RestApiConstants.GET_FREE_CHONGDIANZHUANG_TIME_API_RESPONSE,
				inputBean, parameter);
		if (enableLogger)
			logRequest(request);
		// The reply is decoded as FreeStackListObjectBean and delivered through
		// getFreeChongDianZhuangTimeCallback.
		return callRestService(request, FreeStackListObjectBean.class,
				getFreeChongDianZhuangTimeCallback);
	}

	/**
	 * Shared by every getAllChongDianZhan call. Logging depends on enableLogger, but forwarding
	 * always happens, so turning logging off never stops delivery.
	 */
	private class GetAllChongDianZhanCallback implements
			RestCallback<StationListObjectBean> {

		@Override
		public void onException(String error, Object param) {
			if (enableLogger)
				logError(error, param);
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(StationListObjectBean response, Object param) {
			if (enableLogger)
				logResponse(response, param);
			sendMessage(response, param);
		}
	}

	/**
	 * Handles replies typed as RealStationListObjectBean; the param it receives is forwarded
	 * unchanged, so callers can tell concurrent requests apart only by the parameter they
	 * supplied.
	 */
	private class GetAllChongDianZhanInfoCallback implements
			RestCallback<RealStationListObjectBean> {

		@Override
		public void onException(String error, Object param) {
			if (enableLogger)
				logError(error, param);
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(RealStationListObjectBean response, Object param) {
			if (enableLogger)
				logResponse(response, param);
			sendMessage(response, param);
		}
	}

	/**
	 * Handles StackListObjectBean replies with the same log-then-forward order as the other
	 * callbacks.
	 */
	private class GetAllChongDianZhuangCallback implements
			RestCallback<StackListObjectBean> {

		@Override
		public void onException(String error, Object param) {
			if (enableLogger)
				logError(error, param);
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(StackListObjectBean response, Object param) {
			if (enableLogger)
				logResponse(response, param);
			sendMessage(response, param);
		}
	}

	/**
	 * Handles RealStackListObjectBean replies; errors and results reach sendErrorMessage or
	 * sendMessage with the received param.
	 */
	private class GetAllChongDianZhuangInfoCallback implements
			RestCallback<RealStackListObjectBean> {

		@Override
		public void onException(String error, Object param) {
			if (enableLogger)
				logError(error, param);
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(RealStackListObjectBean response, Object param) {
			if (enableLogger)
				logResponse(response, param);
			sendMessage(response, param);
		}
	}

	/**
	 * Handles FreeStackListObjectBean replies for free stack time queries, logging only when
	 * enableLogger is set.
	 */
	private class GetFreeChongDianZhuangTimeCallback implements
			RestCallback<FreeStackListObjectBean> {

		@Override
		public void onException(String error, Object param) {
			if (enableLogger)
				logError(error, param);
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(FreeStackListObjectBean response, Object param) {
			if (enableLogger)
				logResponse(response, param);
			sendMessage(response, param);
		}
	}
}
