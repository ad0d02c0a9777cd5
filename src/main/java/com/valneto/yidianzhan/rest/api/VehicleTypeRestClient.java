/*
 * Sends a vehicle brand list request to the queryVehicleBrandList service through the inherited
 * RestClient, and hands the reply, decoded as VehicleBrandListObjectBean, to the caller's
 * callback.
 */
package com.valneto.yidianzhan.rest.api;

import android.os.Handler;
import android.util.Log;

import com.baosight.imap.rest.client.RestApp;
import com.baosight.imap.rest.client.RestCallback;
import com.baosight.imap.rest.client.RestClient;
import com.valneto.isv.chargeman.app.domain.QueryVehicleBrandResultBean;
import com.valneto.isv.chargeman.app.domain.VehicleBrandListObjectBean;

public class VehicleTypeRestClient extends RestClient{
	 private String SERVICE_NAME = "queryVehicleBrandList";
	
	public VehicleTypeRestClient(RestApp app, Handler handler) {
		super(app, handler);
	}

	public void vehicleTypeBaosight(QueryVehicleBrandResultBean vehicleBrandResultBean,
			RestCallback<VehicleBrandListObjectBean> callback, Object parameterObject) {
		// The timeout is set again before each call, so every request from this client uses 15000
		// even if another value was set on it earlier.
		setTimeout(15000);
		Log.i(SERVICE_NAME, "call"+SERVICE_NAME);
		doService(SERVICE_NAME, vehicleBrandResultBean,
				VehicleBrandListObjectBean.class, callback, parameterObject);
	}
}
