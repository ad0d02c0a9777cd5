/*
 * Main-thread Handler that turns REST result messages into calls on ChargeManMainActivity.
 * handleMessage passes any MessageBean payload to handleRestMessage, which routes by message ID.
 * Errors go to the activity's onError, query results go to typed MapRestApi.Callback methods, and
 * order-changing results lead to an appointment refresh or a toast. A separate message code asks
 * for an immediate refresh. The activity is held through a WeakReference, so a queued message does
 * not keep a finished activity alive, and messages that arrive after it is collected are dropped.
 */
package com.valneto.yidianzhan.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valneto.common.imap.MessageBean;
import com.valneto.isv.chargeman.app.domain.BaseBean;
import com.valneto.isv.chargeman.app.domain.ChargeOrderResultBean;
import com.valneto.isv.chargeman.app.domain.FreeStackListObjectBean;
import com.valneto.isv.chargeman.app.domain.OrderListObjectBean;
import com.valneto.isv.chargeman.app.domain.QueryStackFreeInputBean;
import com.valneto.isv.chargeman.app.domain.QueryStackInputBean;
import com.valneto.isv.chargeman.app.domain.RealStackListObjectBean;
import com.valneto.isv.chargeman.app.domain.RealStationListObjectBean;
import com.valneto.isv.chargeman.app.domain.StackListObjectBean;
import com.valneto.isv.chargeman.app.domain.StationListObjectBean;
import com.valneto.isv.chargeman.app.domain.UserInfoResultBean;
import com.valneto.yidianzhan.rest.api.MapRestApi;
import com.valneto.yidianzhan.rest.api.RestApiConstants;

import java.lang.ref.WeakReference;

public class ChargeManMainActivityHandler extends Handler {
	/**
	 * Code for an immediate refresh; msg.obj must then hold a
	 * ChargeManMainActivity.OrderRefreshType for the cast below to work.
	 */
	public static final int MESSAGE_REFRESH_ORDER_IMEDIATLY = 888888;
	private WeakReference<ChargeManMainActivity> mActivity;

	public ChargeManMainActivityHandler(ChargeManMainActivity activity) {
		mActivity = new WeakReference<ChargeManMainActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// REST results are recognized by the type of their payload, not by msg.what.
		if (msg.obj instanceof MessageBean) {
			MessageBean message = (MessageBean) msg.obj;
			handleRestMessage(message);
		}
		if (msg.what == MESSAGE_REFRESH_ORDER_IMEDIATLY) {
			ChargeManMainActivity.OrderRefreshType orderRefreshType = (ChargeManMainActivity.OrderRefreshType) msg.obj;
			ChargeManMainActivity theActivity = mActivity.get();
			// The activity may already have been collected; in that case the refresh request is
			// dropped.
			if (theActivity != null) {
				theActivity.refreshAppointment(orderRefreshType);
			}
		}
		// The base Handler implementation is empty, so this call does not affect routing.
		super.handleMessage(msg);
	}

	public void handleRestMessage(MessageBean message) {// 同步自动解析数据
		ChargeManMainActivity theActivity = mActivity.get();
		MapRestApi.Callback callback = null;
		// ChargeManMainActivity is assigned to callback without a cast, so it implements
		// MapRestApi.Callback; the test fails only when the weak reference is cleared, and the
		// message is then ignored.
		if (theActivity instanceof MapRestApi.Callback) {
			callback = theActivity;
		}
		if (callback != null) {
			Object resp = message.getResponse();
			// Error payloads carry the call sequence, message ID and service name so the activity
			// can match the error to the request that caused it.
			if (resp instanceof MessageBean.Error) {
				long callSequence = message.getCallSequence();
				int serviceId = message.getMessageID();
				String serviceName = message.getServiceName();
				callback.onError(callSequence, serviceId, serviceName, ((MessageBean.Error) resp).getMessage());
			} else {
				// Each case checks the response type before casting; a response of an unexpected
				// type is skipped without notice.
				switch (message.getMessageID()) {
				// Query results pass on the call sequence, the original request and the message
				// parameter so the activity can tell which call is answering.
				case RestApiConstants.GET_ALL_CHONGDIANZHAN_API_RESPONSE:// 得到所有充电站；
					if (resp instanceof StationListObjectBean) {
						long callSequence = message.getCallSequence();
						QueryStackInputBean request = (QueryStackInputBean) message.getRequest();
						StationListObjectBean response = (StationListObjectBean) resp;
						callback.onGetAllChongDianZhanResponse(callSequence, request, response, message.getParameter());
					}
					break;
				case RestApiConstants.GET_ALL_CHONGDIANZHAN_INFO_API_RESPONSE:// 充电站列表（实时桩情况）
					if (resp instanceof RealStationListObjectBean) {
						long callSequence = message.getCallSequence();
						QueryStackInputBean request = (QueryStackInputBean) message.getRequest();
						RealStationListObjectBean response = (RealStationListObjectBean) resp;
						callback.onGetAllChongDianZhanInfoResponse(callSequence, request, response,
								message.getParameter());
					}
					break;
				case RestApiConstants.GET_ALL_CHONGDIANZHUANG_API_RESPONSE:// 得到充电桩；
					if (resp instanceof StackListObjectBean) {
						long callSequence = message.getCallSequence();
						QueryStackInputBean request = (QueryStackInputBean) message.getRequest();
						StackListObjectBean response = (StackListObjectBean) resp;
						callback.onGetAllChongDianZhuangResponse(callSequence, request, response, message.getParameter());
					}
					break;
				case RestApiConstants.GET_ALL_CHONGDIANZHUANG_INFO_API_RESPONSE:// 充电桩实时数据
					if (resp instanceof RealStackListObjectBean) {
						long callSequence = message.getCallSequence();
						QueryStackInputBean request = (QueryStackInputBean) message.getRequest();
						RealStackListObjectBean response = (RealStackListObjectBean) resp;
						callback.onGetAllChongDianZhuangInfoResponse(callSequence, request, response, message.getParameter());
					}
					break;
				case RestApiConstants.GET_FREE_CHONGDIANZHUANG_TIME_API_RESPONSE:// 免费时间段；
					if (resp instanceof FreeStackListObjectBean) {
						long callSequence = message.getCallSequence();
						// The free-time query carries a QueryStackFreeInputBean request, unlike
						// the other query cases, which carry QueryStackInputBean.
						QueryStackFreeInputBean request = (QueryStackFreeInputBean) message.getRequest();
						FreeStackListObjectBean response = (FreeStackListObjectBean) resp;
						callback.onGetFreeChongDianZhuangTimeResponse(callSequence, request, response,
								message.getParameter());
					}
					break;
				case RestApiConstants.ARRIVAL_API_RESPONSE:
					if (resp instanceof BaseBean) {
						BaseBean response = (BaseBean) resp;
						// Status 0 reloads orders as a user operation; -1 shows the server message
						// prefixed by the message ID in brackets, as in "[id]text"; 1 does
						// nothing.
						if (response.getStatus() == 0) {// 回调
							theActivity.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
						} else if (response.getStatus() == -1) {
							Toast.makeText(theActivity, "[" + message.getMessageID() + "]" + response.getMessage(),
									Toast.LENGTH_LONG).show();
						} else if (response.getStatus() == 1) {
						}
					}
					break;
				case RestApiConstants.GET_USERINFO_API_RESPONSE:// 用户信息；
					if (resp instanceof UserInfoResultBean) {
						long callSequence = message.getCallSequence();
						UserInfoResultBean response = (UserInfoResultBean) resp;
						// On success the amount from the user info goes to getMoney; on -1 the
						// server message goes through the same onError path as transport errors.
						if (response.getStatus() == 0) {
							theActivity.getMoney(response.getAmount());//获取余额
						} else if (response.getStatus() == -1) {
							theActivity.onError(callSequence, message.getMessageID(), message.getServiceName(),
									response.getMessage());
						} else if (response.getStatus() == 1) {
						}
					}
					break;
				case RestApiConstants.CHARGE_ORDER_API_RESPONSE:// 充电信息；
					if (resp instanceof ChargeOrderResultBean) {
						ChargeOrderResultBean response = (ChargeOrderResultBean) resp;
						// Success starts the share flow; only -1 shows a message, and any other
						// status does nothing.
						if (response.getStatus() == 0) {
							// 充电成功，分享
							theActivity.toShare();
						} else if (response.getStatus() == -1) {
							Toast.makeText(theActivity, response.getMessage(), Toast.LENGTH_LONG).show();
						}
					}
					break;
				case RestApiConstants.QUERY_ORDER_API_RESPONSE:// 订单列表
					if (resp instanceof OrderListObjectBean) {
						long callSequence = message.getCallSequence();
						OrderListObjectBean response = (OrderListObjectBean) resp;
						// On success the whole order list bean goes to getData; on -1 the server
						// message goes to onError.
						if (response.getStatus() == 0) {
							theActivity.getData(response);
						} else if (response.getStatus() == -1) {
							theActivity.onError(callSequence, message.getMessageID(), message.getServiceName(),
									response.getMessage());
						} else if (response.getStatus() == 1) {
						}
					}
					break;
				case RestApiConstants.CANCEL_ORDER_API_RESPONSE:// 取消预约；
					if (resp instanceof BaseBean) {
						BaseBean response = (BaseBean) resp;
						// Same pattern as the arrival case, but the -1 toast shows the message
						// without the ID prefix.
						if (response.getStatus() == 0) {// 回调
							theActivity.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
						} else if (response.getStatus() == -1) {
							Toast.makeText(theActivity, response.getMessage(), Toast.LENGTH_LONG).show();
						} else if (response.getStatus() == 1) {
						}
					}
					break;
				case RestApiConstants.START_ORDER_API_RESPONSE:// 预约；
					if (resp instanceof BaseBean) {
						BaseBean response = (BaseBean) resp;
						if (response.getStatus() == 0) {// 回调
							theActivity.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
						} else if (response.getStatus() == -1) {
							Toast.makeText(theActivity, "[" + message.getMessageID() + "]" + response.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					}
					break;
				case RestApiConstants.END_STACK_API_RESPONSE:// 结束充电；
					if (resp instanceof BaseBean) {
						BaseBean response = (BaseBean) resp;
						if (response.getStatus() == 0) {// 回调
							// Ending a charge both reloads orders and shows a short confirmation.
							theActivity.refreshAppointment(ChargeManMainActivity.OrderRefreshType.UserOperation);
							Toast.makeText(theActivity, "结束充电成功", Toast.LENGTH_SHORT).show();
						} else if (response.getStatus() == -1) {
							Toast.makeText(theActivity, "[" + message.getMessageID() + "]" + response.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					}
					break;
				case RestApiConstants.LOCAL_GET_ALL_CHONGDIANZHAN_API_RESPONSE:// 充电站简要信息；
					if (resp instanceof StationListObjectBean) {
						StationListObjectBean response = (StationListObjectBean) resp;

						// The local variants pass only the data list, and only on status 0; any
						// other status is ignored.
						if (response.getStatus() == 0) {
							theActivity.getSQLiteDataZhan(response.getDataList());
						}
					}
					break;
				case RestApiConstants.LOCAL_GET_ALL_CHONGDIANZHUANG_API_RESPONSE:// 充电桩简要信息；
					if (resp instanceof StackListObjectBean) {
						StackListObjectBean response = (StackListObjectBean) resp;

						if (response.getStatus() == 0) {
							theActivity.getSQLiteDataZhuang(response.getDataList());
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
