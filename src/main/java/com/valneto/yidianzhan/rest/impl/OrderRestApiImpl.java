/*
 * Sends the order-related requests (start, cancel, arrival, list query, move to stack, end,
 * charge, arrears query) to a REST backend through the inherited RestServive machinery. Each
 * public method has a one-argument form that passes a null caller parameter to a two-argument
 * form. That form wraps the input bean and parameter in a MessageBean with a service name and a
 * RestApiConstants response code, logs it when enableLogger is set, and returns the long that
 * callRestService gives back for the expected response class and callback. The callbacks relay
 * results or errors through the inherited sendMessage and sendErrorMessage, reading enableLogger
 * when they run.
 */
package com.valneto.yidianzhan.rest.impl;

import com.baosight.imap.rest.client.RestCallback;
import com.valneto.common.imap.ActivityBase;
import com.valneto.common.imap.MessageBean;
import com.valneto.common.imap.RestServive;
import com.valneto.isv.chargeman.app.domain.BaseBean;
import com.valneto.isv.chargeman.app.domain.ChargeOrderInputBean;
import com.valneto.isv.chargeman.app.domain.ChargeOrderResultBean;
import com.valneto.isv.chargeman.app.domain.InputBaseBean;
import com.valneto.isv.chargeman.app.domain.OrderInputBean;
import com.valneto.isv.chargeman.app.domain.OrderListObjectBean;
import com.valneto.isv.chargeman.app.domain.OrderStackInputBean;
import com.valneto.isv.chargeman.app.domain.OrderStackResultBean;
import com.valneto.isv.chargeman.app.domain.QueryOrderInputBean;
import com.valneto.isv.chargeman.app.domain.UserInfoResultBean;
import com.valneto.yidianzhan.rest.api.OrderRestApi;
import com.valneto.yidianzhan.rest.api.RestApiConstants;

/**
 * 订单运怎接口实现类
 *
 */
public class OrderRestApiImpl extends RestServive implements OrderRestApi{

	//rest超时间
	private static final int TIMEOUT = 10000;
	//要求log
	private boolean enableLogger = false;


	//增加开始订单访问相关代码
	private String startOrderSERVICE_NAME = "startOrder";
	/**
	 * Each callback is built once with this object and reused for every call of its service, so it
	 * must keep no per-call state; anything call-specific travels in the param argument instead.
	 */
	private OrderRestApiImpl.StartOrderCallBack startOrderCallBack = new OrderRestApiImpl.StartOrderCallBack();
	//end
	//取消订单
	private String cancelOrderSERVICE_NAME = "cancelOrder";
	private OrderRestApiImpl.CancleOrderCallBack cancleOrderCallBack = new OrderRestApiImpl.CancleOrderCallBack();
	//到达桩位的通知
	private String arrivalStackSERVICE_NAME = "arrivalStack";
	private OrderRestApiImpl.GetArriveCallBack getArriveCallBack = new OrderRestApiImpl.GetArriveCallBack();
	//查询订单列表
	private String queryOrderListSERVICE_NAME = "queryOrderList";
	private OrderRestApiImpl.QueryOrderCallBack queryOrderCallBack = new OrderRestApiImpl.QueryOrderCallBack();
	//订单进行至充电桩
	private String orderStackSERVICE_NAME = "orderStack";
	private OrderRestApiImpl.OrderStackCallBack orderStackCallBack = new OrderRestApiImpl.OrderStackCallBack();
	//订单完成，离开充电桩
	private String END_STACK_SERVICE_NAME = "endOrder";
	OrderRestApiImpl.EndStackCallBack endStackCallBack = new OrderRestApiImpl.EndStackCallBack();
	//订单计费
	private String CHARGE_ORDER_SERVICE_NAME = "chargeOrder";
	private OrderRestApiImpl.ChargeOrderCallBack chargeOrderCallBack = new OrderRestApiImpl.ChargeOrderCallBack();
	//查询用户是否欠费
	private String GET_USERINFO_SERVICE_NAME = "getUserInfo";
	OrderRestApiImpl.UserInfoCallBack infoCallBack = new OrderRestApiImpl.UserInfoCallBack();

	/**
	 * The fixed TIMEOUT of 10000 goes to the base class with the activity; the logger flag is
	 * applied after super, replacing the field's false default before any request can be sent.
	 */
	protected OrderRestApiImpl(ActivityBase acitivity, boolean enableLogger) {
		super(acitivity, TIMEOUT);
		setEnableLogger(enableLogger);
	}

	public boolean isEnableLogger() {
		return enableLogger;
	}

	/**
	 * Callbacks read this field when they fire, so switching it affects responses to requests
	 * already sent, not only new requests.
	 */
	public void setEnableLogger(boolean enableLogger) {
		this.enableLogger = enableLogger;
	}

	/**
	 * 开始订单
	 * @param sb
	 * @return
	 */
	@Override
	public long startOrder(OrderInputBean sb) {
		// The null parameter means the callback for this call gets no caller-supplied context.
		return this.startOrder(sb, null);
	}

	public long startOrder(OrderInputBean sb, Object parameter) {
		// The message carries the service name, the response code constant and the caller's
		// parameter together, so the reply can be routed and matched back to this request.
		MessageBean msg = new MessageBean(startOrderSERVICE_NAME,
				RestApiConstants.START_ORDER_API_RESPONSE, sb, parameter);

		// Logging happens before the request goes out, so the request is recorded even if
		// callRestService fails.
		if (enableLogger){
			this.logRequest(msg);
		}
		// The response class passed here must match the callback's type argument, BaseBean, for
		// the parsed result to reach onServiceDone.
		return this.callRestService(msg, BaseBean.class, this.startOrderCallBack);

	}

	/**
	 * 取消订单
	 * @param sb
	 * @return
	 */
	@Override
	public long cancelOrder(OrderInputBean sb) {
		return this.cancelOrder(sb, null);
	}
	public long cancelOrder(OrderInputBean sb, Object parameter) {
		MessageBean msg = new MessageBean(cancelOrderSERVICE_NAME,
				RestApiConstants.CANCEL_ORDER_API_RESPONSE, sb, parameter);

		if (enableLogger){
			this.logRequest(msg);
		}
		return this.callRestService(msg, BaseBean.class, this.cancleOrderCallBack);
	}

	/**
	 * 到达桩位
	 * @param sb
	 * @return
	 */
	@Override
	public long arrivalStack(InputBaseBean sb) {

		return this.arrivalStack(sb, null);
	}
	public long arrivalStack(InputBaseBean sb, Object parameter) {

		MessageBean msg = new MessageBean(arrivalStackSERVICE_NAME,
				RestApiConstants.ARRIVAL_API_RESPONSE, sb, parameter);
		if (enableLogger){
			this.logRequest(msg);
		}
		return this.callRestService(msg, BaseBean.class, this.getArriveCallBack);

	}

	/**
	 * 查询订单列表
	 * @param sb
	 * @return
	 */
	@Override
	public long queryOrderList(QueryOrderInputBean sb) {

		// Same delegation pattern as startOrder: a null parameter, then the two-argument form
		// builds and sends the message.
		return queryOrderList(sb,null);

	}

	public long queryOrderList(QueryOrderInputBean sb, Object parameter){
		MessageBean msg = new MessageBean(queryOrderListSERVICE_NAME,
				RestApiConstants.QUERY_ORDER_API_RESPONSE, sb, parameter);
		if (enableLogger){
			this.logRequest(msg);
		}
		// The list query expects OrderListObjectBean, not the BaseBean that start, cancel and
		// arrival expect.
		return this.callRestService(msg, OrderListObjectBean.class, this.queryOrderCallBack);
	}

	/**
	 * 订单进行至桩位
	 * @param sb
	 * @return
	 */
	@Override
	public long orderStack(OrderStackInputBean sb) {
		return orderStack(sb,null);
	}

	public long orderStack(OrderStackInputBean sb, Object parameter){
		MessageBean msg = new MessageBean(orderStackSERVICE_NAME,
				RestApiConstants.ORDER_STACK_API_RESPONSE, sb, parameter);
		if (enableLogger){
			this.logRequest(msg);
		}
		// OrderStackResultBean is parsed from the reply here and handed to orderStackCallBack.
		return this.callRestService(msg, OrderStackResultBean.class, this.orderStackCallBack);
	}

	/**
	 * 订单结束
	 * @param sb
	 * @return
	 */
	@Override
	public long endStack(OrderInputBean sb) {
		// The interface method endStack is served by endOrder, which sends the service name
		// "endOrder".
		return this.endOrder(sb,null);
	}
	public long endOrder(OrderInputBean sb, Object parameter){
		MessageBean msg = new MessageBean(END_STACK_SERVICE_NAME,
				RestApiConstants.END_STACK_API_RESPONSE, sb, parameter);
		if (enableLogger){
			this.logRequest(msg);
		}
		return this.callRestService(msg, BaseBean.class, this.cancleOrderCallBack);
	}

	/**
	 * 订单计费
	 * @param sb
	 * @return
	 */
	@Override
	public long chargeOrder(ChargeOrderInputBean sb) {
		// The interface method chargeOrder is served by chargeStack, which sends the service name
		// "chargeOrder".
		return chargeStack(sb,null);
	}

	public long chargeStack(ChargeOrderInputBean inputBean, Object parameter){
		MessageBean msg = new MessageBean(CHARGE_ORDER_SERVICE_NAME,
				RestApiConstants.CHARGE_ORDER_API_RESPONSE, inputBean, parameter);
		if (enableLogger){
			this.logRequest(msg);
		}
		// Charging expects a ChargeOrderResultBean in the reply.
		return this.callRestService(msg, ChargeOrderResultBean.class, this.chargeOrderCallBack);
	}

	/**
	 * 欠费查询
	 * @param sb
	 * @return
	 */
	@Override
	public long getUserInfo(InputBaseBean sb) {
		return getUserInfo(sb,null);
	}

	public long getUserInfo(InputBaseBean inputBean, Object parameter){
		MessageBean msg = new MessageBean(GET_USERINFO_SERVICE_NAME,
				RestApiConstants.GET_USERINFO_API_RESPONSE, inputBean, parameter);
		if (enableLogger){
			this.logRequest(msg);
		}
		// The arrears query parses the reply as UserInfoResultBean.
		return this.callRestService(msg, UserInfoResultBean.class, this.infoCallBack);
	}


	/**
	 * The callback classes are non-static inner classes so they can read the outer enableLogger
	 * and call the inherited logError, logResponse, sendMessage and sendErrorMessage; each logs
	 * only when the flag is on, then always forwards the error string or response together with
	 * the call's param.
	 */
	class UserInfoCallBack implements RestCallback<UserInfoResultBean>{

		@Override
		public void onException(String error, Object param) {
			if(enableLogger){
				logError(error, param);
			}
			// The error is forwarded even when logging is off, so listeners always hear about
			// failures.
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(UserInfoResultBean response, Object param) {
			if(enableLogger){
				logResponse(response, param);
			}
			sendMessage(response,param);
		}

	}

	class ChargeOrderCallBack implements RestCallback<ChargeOrderResultBean>{

		@Override
		public void onException(String error, Object param) {
			if(enableLogger){
				logError(error, param);
			}
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(ChargeOrderResultBean response, Object param) {
			if(enableLogger){
				logResponse(response, param);
			}
			sendMessage(response,param);
		}

	}

	class EndStackCallBack implements RestCallback<BaseBean>{

		@Override
		public void onException(String error, Object param) {
			if(enableLogger){
				logError(error, param);
			}
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(BaseBean response, Object param) {
			if(enableLogger){
				logResponse(response, param);
			}
			sendMessage(response,param);
		}

	}
	class OrderStackCallBack implements RestCallback<OrderStackResultBean>{

		@Override
		public void onException(String error, Object param) {
			if(enableLogger){
				logError(error, param);
			}
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(OrderStackResultBean response, Object param) {
			if(enableLogger){
				logResponse(response, param);
			}
			sendMessage(response,param);
		}

	}
	class QueryOrderCallBack implements RestCallback<OrderListObjectBean>{

		@Override
		public void onException(String error, Object param) {
			if(enableLogger){
				logError(error, param);
			}
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(OrderListObjectBean response, Object param) {
			if(enableLogger){
				logResponse(response, param);
			}
			sendMessage(response,param);
		}

	}


	class StartOrderCallBack implements RestCallback<BaseBean> {

		@Override
		public void onException(String error, Object param) {
			if(enableLogger){
				logError(error, param);
			}
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(BaseBean response, Object param) {
			if(enableLogger){
				logResponse(response, param);
			}
			sendMessage(response,param);
		}

	}

	class CancleOrderCallBack implements RestCallback<BaseBean> {

		@Override
		public void onException(String error, Object param) {
			if(enableLogger){
				logError(error, param);
			}
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(BaseBean response, Object param) {
			if(enableLogger){
				logResponse(response, param);
			}
			sendMessage(response,param);
		}

	}
	class GetArriveCallBack implements RestCallback<BaseBean> {

		@Override
		public void onException(String error, Object param) {
			if(enableLogger){
				logError(error, param);
			}
			sendErrorMessage(error, param);
		}

		@Override
		public void onServiceDone(BaseBean response, Object param) {
			if(enableLogger){
				logResponse(response, param);
			}
			sendMessage(response,param);
		}

	}

}
