package com.valneto.common.imap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.google.gson.Gson;

/**
 * Base of the REST API implementations. A call carries its MessageBean as userData; the
 * callbacks put the response (or an error) on that MessageBean and post it, as Message.obj,
 * to the handler of the activity that built this API.
 */
public class RestServive extends RestClient {

	private static final String TAG = "RestServive";

	private final ActivityBase activity;

	private final Handler handler;

	private final Gson gson = new Gson();

	public RestServive(ActivityBase activity) {
		// Callbacks run on the main thread; sendMessage then posts to the activity's handler.
		super(activity.getApp(), new Handler(Looper.getMainLooper()));
		this.activity = activity;
		// Built after the activity's super.onCreate, so this is its own handler.
		this.handler = activity.getHandler();
	}

	public RestServive(ActivityBase activity, int timeout) {
		this(activity);
		setTimeout(timeout);
	}

	/**
	 * Calls the MessageBean's service with its request; the MessageBean is the userData.
	 * @return the MessageBean's call sequence
	 */
	protected <T> long callRestService(MessageBean request, Class<T> resultClass, RestCallback<T> callback) {
		doService(request.getServiceName(), request.getRequest(), resultClass, callback, request);
		return request.getCallSequence();
	}

	protected Context getContext() {
		return activity;
	}

	protected void sendMessage(Object response, Object param) {
		MessageBean messageBean = (MessageBean) param;
		messageBean.setResponse(response);
		postToActivity(messageBean);
	}

	protected void sendErrorMessage(String error, Object param) {
		MessageBean messageBean = (MessageBean) param;
		messageBean.setError(-1, messageBean.getServiceName(), error);
		postToActivity(messageBean);
	}

	private void postToActivity(MessageBean messageBean) {
		if (handler == null) {
			Log.w(TAG, "no handler for message " + messageBean.getMessageID());
			return;
		}
		handler.sendMessage(handler.obtainMessage(messageBean.getMessageID(), messageBean));
	}

	protected void logRequest(MessageBean request) {
		Log.i(TAG, "request " + describe(request) + " " + gson.toJson(request.getRequest()));
	}

	protected void logResponse(Object response, Object param) {
		Log.i(TAG, "response " + describe((MessageBean) param) + " " + gson.toJson(response));
	}

	protected void logError(String error, Object param) {
		Log.e(TAG, "error " + describe((MessageBean) param) + " " + error);
	}

	private String describe(MessageBean bean) {
		return "#" + bean.getCallSequence() + " " + bean.getServiceName() + " [" + bean.getMessageID() + "]";
	}
}
