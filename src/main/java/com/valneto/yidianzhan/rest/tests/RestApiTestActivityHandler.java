/*
 * Handler that unpacks MessageBean payloads and forwards test REST API responses to a
 * RestApiTestActivity it holds only through a WeakReference, so a pending message does not keep a
 * finished activity in memory. handleMessage filters by payload type, and handleRestMessage
 * filters by message ID and response type.
 */
package com.valneto.yidianzhan.rest.tests;

import android.os.Handler;
import android.os.Message;

import com.valneto.common.imap.MessageBean;
import com.valneto.yidianzhan.rest.api.RestApiConstants;
import com.valneto.yidianzhan.rest.beans.TestRequestBean;
import com.valneto.yidianzhan.rest.beans.TestResponseBean;

import java.lang.ref.WeakReference;

public class RestApiTestActivityHandler extends Handler {
	private WeakReference<RestApiTestActivity> mActivity;
	
	public RestApiTestActivityHandler(RestApiTestActivity activity) {
		mActivity = new WeakReference<RestApiTestActivity>(activity);
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof MessageBean) {			
			MessageBean message = (MessageBean)msg.obj;
			handleRestMessage(message);
		}

		// Runs for every message, whether or not it carried a MessageBean.
		super.handleMessage(msg);
	}
	
	public void handleRestMessage(MessageBean message) {
			
		RestApiTestActivity theActivity = mActivity.get();
		// the activity may already have been collected
		if (theActivity == null) {
			return;
		}
			
		switch(message.getMessageID()) {
		// test REST API response
		case RestApiConstants.TEST_REST_API_RESPONSE:
			{
				Object resp = message.getResponse();
				// Only a TestResponseBean is forwarded; any other response under this ID is
				// dropped. The request is cast without a check, so it must be a TestRequestBean or
				// null.
				if (resp instanceof TestResponseBean) {
					long callSequence = message.getCallSequence();
					TestRequestBean request = (TestRequestBean)message.getRequest();
					TestResponseBean response = (TestResponseBean)resp;
					theActivity.onTestRestApiResponse(callSequence,request,
							response,message.getParameter());
				}
			}
			break;
	
		default:
			break;
		}
	}
}
