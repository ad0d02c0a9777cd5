/*
 * Sends a test request to the "getGroupList" service through the inherited doService and returns
 * the call sequence of the message it built. Successful replies are forwarded with sendMessage.
 * Failures only show a short Toast with the error text and are not forwarded to listeners.
 */
package com.valneto.yidianzhan.rest.impl;

import android.widget.Toast;

import com.baosight.imap.rest.client.RestCallback;
import com.valneto.common.imap.ActivityBase;
import com.valneto.common.imap.MessageBean;
import com.valneto.common.imap.RestServive;
import com.valneto.yidianzhan.rest.api.RestApiConstants;
import com.valneto.yidianzhan.rest.api.TestRestApi;
import com.valneto.yidianzhan.rest.beans.TestRequestBean;
import com.valneto.yidianzhan.rest.beans.TestResponseBean;

public class TestRestApiImpl extends RestServive implements TestRestApi {

	private String SERVICE_NAME = "getGroupList";
	
	/**
	 * This uses the base constructor without a timeout argument, unlike OrderRestApiImpl, which
	 * passes its TIMEOUT.
	 */
	protected TestRestApiImpl(ActivityBase acitivity) {
		super(acitivity);
	}

	@Override
	public long callService(TestRequestBean sb) {
		return this.callService(sb, null);
	}

	@Override
	public long callService(TestRequestBean sb, Object parameter) {

		// This MessageBean form takes no service name; the name goes to doService separately.
		MessageBean msg = new MessageBean(RestApiConstants.TEST_REST_API_RESPONSE,
				sb, parameter);
		// A new callback is created per call, unlike the shared per-service callbacks in
		// OrderRestApiImpl.
		this.doService(SERVICE_NAME, sb, TestResponseBean.class, new TestCallback(),msg);
		// The sequence is read from the message after doService has been handed it, so callers can
		// match it against later replies.
		return msg.getCallSequence();
	}

	private class TestCallback implements
			RestCallback<TestResponseBean> {

		@Override
		public void onException(String ex, Object param) {
			// On error the user sees a short toast, and no error message goes to listeners.
			Toast.makeText(getContext(), ex, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onServiceDone(TestResponseBean tr, Object param) {
			sendMessage(tr, param);
		}

	}

}
