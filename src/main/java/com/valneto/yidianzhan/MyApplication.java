/*
 * Android application class that sets up shared state when the process starts. It first records
 * the device maker and model, then publishes itself as a static singleton and initializes the map
 * SDK. It then builds the shared Volley request queue and sets the server and service URLs held by
 * RestApplication. Other classes reach the queue through getHttpQuesues() and the instance through
 * getInstance(), so both return null until onCreate has run.
 */
package com.valneto.yidianzhan;

import android.os.Build;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.valneto.common.imap.RestApplication;

public class MyApplication extends RestApplication {
	
	private static final String TAG = "MyApplication";

	private static MyApplication mInstance = null;
	public boolean m_bKeyRight = true;
	/**网络请求队列*/
	public static RequestQueue queues;
	/***服务器地址*/
	public static final String SERVER_URL = "http://203.0.113.10:8081/";
	/**时间**/
	public static String time = null;
	public static String dateString = null;
	public static String startTime = null;
	public static String endTime = null;
	public static float eamount = 0;
	public enum Manufacturer { UNKOWN, SAMSUNG, XIAOMI, HTC };
	

	/**
	 * Inner holder for the detected maker and the Build.MODEL string, filled by setModel() during
	 * onCreate.
	 */
	public class Model {
		private Manufacturer manufacturer;
		private String model;
		
		public Manufacturer getManufacturer() {
			return manufacturer;
		}
		
		public void setManufacturer(Manufacturer manufacturer) {
			this.manufacturer = manufacturer;
		}
		
		public String getModel() {
			return model;
		}
		
		public void setModel(String model) {
			this.model = model;
		}
	}
	
	private Model model = new Model();
	
	@Override
	public void onCreate() {
		super.onCreate();
	    // Runs before the log line so that both the manufacturer and the model are already set
	    // when they are printed.
	    setModel();
	    
		Log.i(TAG, "Manufacturer:" + getManufacturer() + ", Model:" + getModel().getModel());
		
		mInstance = this;
		SDKInitializer.initialize(this);

		// 初始化网络请求队列
		queues = Volley.newRequestQueue(getApplicationContext());
		setServerURL(getString(R.string.url1));
		// The service URL is derived from the server URL, so setServerURL must come first; a
		// server value S yields S followed by "chargeManApp?service=".
		setServiceURL(getServerURL() + "chargeManApp?service=");
	}
	
    /**
     * 获取网络请求队列
     */
    public static RequestQueue getHttpQuesues(){
    	return queues;
    }

	public static MyApplication getInstance() {
		return mInstance;
	}
	
	public Model getModel() {
		return model;
	}
	
	public Manufacturer getManufacturer() {
		return model.getManufacturer();
	}
	
	/**
	 * Matches Build.MANUFACTURER case-insensitively against three known makers; "samsung" and
	 * "SAMSUNG" both give SAMSUNG, and any other maker gives UNKOWN.
	 */
	public void setModel() {
		final String manu = Build.MANUFACTURER;
		this.model.setModel(Build.MODEL);
		Manufacturer manufacturer = Manufacturer.UNKOWN;
		if (manu.equalsIgnoreCase("samsung"))
			manufacturer = Manufacturer.SAMSUNG;
		else if (manu.equalsIgnoreCase("Xiaomi"))
			manufacturer = Manufacturer.XIAOMI;
		else if (manu.equalsIgnoreCase("HTC"))
			manufacturer = Manufacturer.HTC;
		this.model.setManufacturer(manufacturer);
	}
}
