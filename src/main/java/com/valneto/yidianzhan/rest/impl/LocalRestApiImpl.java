/*
 * Queries the queryStationList and queryStackList services and relays each outcome as a message.
 * Each two-argument request method wraps the input bean and the caller's parameter in a
 * MessageBean tagged with a LOCAL_ response constant. It logs the request when logging is enabled,
 * then passes it to callRestService with the expected result class and a callback. The callbacks
 * log when enabled and forward the result or the error through sendMessage or sendErrorMessage.
 */
package com.valneto.yidianzhan.rest.impl;

import com.baosight.imap.rest.client.RestCallback;
import com.valneto.common.imap.ActivityBase;
import com.valneto.common.imap.MessageBean;
import com.valneto.common.imap.RestServive;
import com.valneto.isv.chargeman.app.domain.QueryStackInputBean;
import com.valneto.isv.chargeman.app.domain.StackListObjectBean;
import com.valneto.isv.chargeman.app.domain.StationListObjectBean;
import com.valneto.yidianzhan.rest.api.LocalRestApi;
import com.valneto.yidianzhan.rest.api.RestApiConstants;

public class LocalRestApiImpl extends RestServive implements LocalRestApi {

	private static final int TIMEOUT = 10000;

	private String GET_ALL_CHONGDIANZHAN_SERVICE_NAME = "queryStationList";

	private String GET_ALL_CHONGDIANZHUANG_SERVICE_NAME = "queryStackList";

	private boolean enableLogger = false;

	private GetAllChongDianZhanCallback getAllChongDianZhanCallback;

	private GetAllChongDianZhuangCallback getAllChongDianZhuangCallback;

	/**
	 * Each callback is built once here and reused by every request of its kind, so it holds no
	 * per-request state; call-specific context travels in the param argument. enableLogger is set
	 * only here.
	 */
	protected LocalRestApiImpl(ActivityBase activity, boolean enableLogger) {
		super(activity, TIMEOUT);
		getAllChongDianZhanCallback = new GetAllChongDianZhanCallback();
		getAllChongDianZhuangCallback = new GetAllChongDianZhuangCallback();
		this.enableLogger = enableLogger;
	}

	@Override
	public long getAllChongDianZhan(QueryStackInputBean inputBean) {
		// This one-argument form delegates with a null parameter, as
		// getAllChongDianZhuang(inputBean) does below.
		return getAllChongDianZhan(inputBean, null);
	}

	public long getAllChongDianZhan(QueryStackInputBean inputBean,
			Object parameter) {
		// The service name matches the one MapRestApiImpl uses; the LOCAL_ response constant is
		// what differs between the two classes' requests for this service.
		MessageBean request = new MessageBean(
				GET_ALL_CHONGDIANZHAN_SERVICE_NAME,
				RestApiConstants.LOCAL_GET_ALL_CHONGDIANZHAN_API_RESPONSE, inputBean, parameter);
		if (enableLogger)
			logRequest(request);
		// Returns whatever callRestService returns. The reply is decoded as StationListObjectBean
		// and delivered through the shared getAllChongDianZhanCallback.
		return callRestService(request, StationListObjectBean.class,
				getAllChongDianZhanCallback);
	}

	@Override
	public long getAllChongDianZhuang(QueryStackInputBean inputBean) {
		return getAllChongDianZhuang(inputBean, null);
	}

	public long getAllChongDianZhuang(QueryStackInputBean inputBean,
			Object parameter) {
		MessageBean request = new MessageBean(
				GET_ALL_CHONGDIANZHUANG_SERVICE_NAME,
				RestApiConstants.LOCAL_GET_ALL_CHONGDIANZHUANG_API_RESPONSE, inputBean, parameter);
		if (enableLogger)
			logRequest(request);
		return callRestService(request, StackListObjectBean.class,
				getAllChongDianZhuangCallback);
	}

	/**
	 * Logging depends on enableLogger, but forwarding always happens, so turning logging off never
	 * stops results or errors from being delivered.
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
	 * This follows the same pattern for stack lists: it logs when enabled, then always forwards
	 * the StackListObjectBean or the error with the received param.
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
}
