/*
 * Charging site location: GPS latitude and longitude kept as integers scaled by 1E6, so 31.230416
 * degrees is stored as 31230416, plus a Baidu map coordinate set separately through setmLatLng.
 */
package com.valneto.isv.chargeman.app.domain;

import com.baidu.mapapi.model.LatLng;

/**
 * 
 * 描述: 网点信息
 * 
 */
public class ShopInfo {
	/**
	 * 纬度(GPS, 乘以1E6的整数)
	 */
	private int latitude;
	/**
	 * 经度(GPS, 乘以1E6的整数)
	 */
	private int longitude;
	/**
	 * 百度坐标
	 */
	private LatLng mLatLng;

	public int getLatitude() {
		return latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setmLatLng(LatLng mLatLng) {
		this.mLatLng = mLatLng;
	}
}
