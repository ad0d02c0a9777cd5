/*
 * Sends a vehicle type list request to the queryVehicleTypeList service through the inherited
 * RestClient, and hands the reply, decoded as VehicleTypeListObjectBean, to the caller's callback.
 */
package com.valneto.yidianzhan.rest.api;

import android.os.Handler;
import android.util.Log;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.valneto.isv.chargeman.app.domain.QueryVehicleTypeInputBean;
import com.valneto.isv.chargeman.app.domain.VehicleTypeListObjectBean;

public class VehicleIdRestClient extends RestClient{
	
	  private String SERVICE_NAME = "queryVehicleTypeList";
	
	public VehicleIdRestClient(RestApp app, Handler handler) {
		super(app, handler);
		
	}

	public void vehicleIdBaosight(QueryVehicleTypeInputBean vehicleTypeInputBean,
			RestCallback<VehicleTypeListObjectBean> callback, Object parameterObject) {
		// The timeout is set again before each call, so every request from this client uses 15000
		// even if another value was set on it earlier.
		setTimeout(15000);
	    Log.i(SERVICE_NAME, "call"+SERVICE_NAME);
		doService(SERVICE_NAME, vehicleTypeInputBean,
				VehicleTypeListObjectBean.class, callback, parameterObject);
	}

}
