/*
 * Chooses, for each API, between the server-backed implementation and the local Analog one,
 * depending on callJSONfromServer. Each getter builds a new instance bound to the given activity.
 * No code here changes the private static flags, so every getter returns a server-backed
 * implementation, with logging on where the constructor accepts it.
 */
package com.valneto.yidianzhan.rest.impl;

import com.valneto.common.imap.ActivityBase;
import com.valneto.yidianzhan.rest.analog.LocalRestApiAnalog;
import com.valneto.yidianzhan.rest.analog.MapRestApiAnalog;
import com.valneto.yidianzhan.rest.analog.OrderRestApiAnalog;
import com.valneto.yidianzhan.rest.analog.TestRestApiAnalog;
import com.valneto.yidianzhan.rest.api.LocalRestApi;
import com.valneto.yidianzhan.rest.api.MapRestApi;
import com.valneto.yidianzhan.rest.api.OrderRestApi;
import com.valneto.yidianzhan.rest.api.TestRestApi;

public class RestApiFactory {

	/**
	 * When false, each getter returns the matching Analog class instead; those constructors take
	 * only the activity.
	 */
	private static boolean callJSONfromServer = true;
	private static boolean enableLogger = true;
	public static MapRestApi getMapRestApi(ActivityBase acitivity){
		return callJSONfromServer?new MapRestApiImpl(acitivity,enableLogger):new MapRestApiAnalog(acitivity);
	}

	public static LocalRestApi getLocalRestApi(ActivityBase acitivity){
		return callJSONfromServer?new LocalRestApiImpl(acitivity,enableLogger):new LocalRestApiAnalog(acitivity);
	}

	public static OrderRestApi getOrderRestApi(ActivityBase acitivity){
		return callJSONfromServer? new OrderRestApiImpl (acitivity, enableLogger):new OrderRestApiAnalog (acitivity);
	}

    public static TestRestApi getTestRestApi(ActivityBase acitivity){
        // The test API gets no logger flag, because TestRestApiImpl's constructor takes only the
        // activity.
        return callJSONfromServer? new TestRestApiImpl(acitivity):new TestRestApiAnalog(acitivity);
    }
	
}
