/*
 * Test activity that, on creation, sends one empty test request through the REST test API built by
 * RestApiFactory and prints the returned call sequence number.
 */
package com.valneto.yidianzhan.rest.tests;

import android.os.Bundle;

import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.rest.api.TestRestApi;
import com.valneto.yidianzhan.rest.beans.TestRequestBean;
import com.valneto.yidianzhan.rest.beans.TestResponseBean;
import com.valneto.yidianzhan.rest.impl.RestApiFactory;

public class RestApiTestActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(R.layout.activity_rest_api_test, new RestApiTestActivityHandler(this), savedInstanceState);
		
		TestRestApi testRestApi = RestApiFactory.getTestRestApi(this);
		TestRequestBean request = new  TestRequestBean();
		long callSequence = testRestApi.callService(request, null);
		
		System.out.println("CallSequence:"+callSequence);
	}	

	/**
	 * RestApiTestActivityHandler calls this for TEST_REST_API_RESPONSE messages; the body is
	 * empty, so responses arrive but are ignored.
	 */
	public void onTestRestApiResponse(long callSequence,TestRequestBean request,TestResponseBean response,Object param) {
	}
}
