/*
 * Dispatches messages for MainActivity through a weak reference, so a pending message does not
 * keep the activity alive. The timer message triggers testEvent. Any message whose obj is a
 * MessageBean is also passed to handleRestMessage, which unpacks test REST responses into
 * onTestRestApiResponse.
 */
package com.valneto.yidianzhan.activities;

import android.os.Handler;
import android.os.Message;

import com.valneto.common.imap.MessageBean;
import com.valneto.yidianzhan.rest.api.RestApiConstants;
import com.valneto.yidianzhan.rest.beans.TestRequestBean;
import com.valneto.yidianzhan.rest.beans.TestResponseBean;

import java.lang.ref.WeakReference;

public class MainActivityHandler extends Handler {
	public static final int TEST_MESSAGE = 9999;
	private WeakReference<MainActivity> mActivity;

	public MainActivityHandler(MainActivity activity) {
		mActivity = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MainActivity theActivity = mActivity.get();

		// The what-based switch and the MessageBean check below are independent, so one message
		// can trigger both.
		switch (msg.what) {
			case TEST_MESSAGE:
				theActivity.testEvent("ha ha");
				break;
			default:
				break;
		}

		if (msg.obj instanceof MessageBean) {
			MessageBean message = (MessageBean) msg.obj;
			handleRestMessage(message);
		}
		super.handleMessage(msg);
	}

	public void handleRestMessage(MessageBean message) {
		MainActivity theActivity = mActivity.get();

		switch (message.getMessageID()) {
		case RestApiConstants.TEST_REST_API_RESPONSE:// 测试接口响应
			Object resp =  message.getResponse();
			// Only a TestResponseBean is forwarded; any other response type under this ID is
			// dropped.
			if (resp instanceof TestResponseBean) {
				long callSequence = message.getCallSequence();
				TestRequestBean  request = (TestRequestBean)message.getRequest();
				TestResponseBean response = (TestResponseBean)resp;
				theActivity.onTestRestApiResponse(callSequence, request, response, message.getParameter());
			}
			break;
		default:
			break;
		}
	}
}
