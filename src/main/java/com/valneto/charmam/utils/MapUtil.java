/*
 * Converts positions given as integer microdegrees into Baidu map coordinates with
 * CoordinateConverter from GPS, and measures distances between points. The overloads take raw
 * ints, one LatLng, a list of maps with "latitude"/"longitude" keys, or a ShopInfo list that is
 * updated in place. A static current location is shared by all callers.
 */
package com.valneto.charmam.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.valneto.isv.chargeman.app.domain.ShopInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/*
 * 地图算法工具
 */


public class MapUtil {

	/**
	 * 从当前位置到目的位置的距离
	 */
	public static int getDistanceFromAToB (LatLng a, LatLng b) {
		// The double distance from DistanceUtil is cast, so its fractional part is dropped.
		return (int)DistanceUtil.getDistance(a, b);
	}
	
	/**
	 * GPS定位发送的经纬度（传）--》百度今纬度
	 */
	public static LatLng gpsTobaidu (int latitude, int longtitue) {
		// Microdegrees to degrees: 31230416 becomes 31.230416.
		double lat = latitude / 1e6;
		double lon = longtitue / 1e6;
		LatLng pt = new LatLng(lat, lon);
		
		// 坐标转换
		CoordinateConverter converter  = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(pt);
		return converter.convert();
	}
	
	/**
	 * GPS定位发送的经纬度（传）--》百度今纬度
	 */
	public static LatLng gpsTobaidu (LatLng pt) {
		// 坐标转换
		CoordinateConverter converter  = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(pt);
		return converter.convert();
	}
	
	/**
	 * 转换list为 LatLng类型
	 */
	@SuppressWarnings("rawtypes") 
	public static LatLng[] gpsTobaidu (List dataList) {
		LatLng []converted = null;
		// 数据解析
		if(dataList != null && dataList.size() > 0) {
			converted = new LatLng [dataList.size()];
			// 循环将数据转换后放入数组
			for (int i = 0; i < dataList.size(); i++) {
				// 取出每个点信息
				LinkedHashMap<String, Object> point = (LinkedHashMap<String, Object>) dataList.get(i);
				// 获取经纬度
				int latitude = Integer.parseInt(point.get("latitude").toString());
				int longtitue = Integer.parseInt(point.get("longitude").toString());
				LatLng pt = new LatLng(latitude / 1e6, longtitue / 1e6);
				pt = gpsTobaidu(pt);
				converted[i] = pt;
			}
		}
		return converted;
	}
	
	/**
	 * gps转换百度数据
	 */
	public static ArrayList<ShopInfo> gpsTobaidu (ArrayList<ShopInfo> dataList) {
		// 数据解析
		if(dataList == null) {
			return null;
		}else if(dataList.size() <= 0) {
			return null;
		}else{
			int i = 0;
			for (ShopInfo info : dataList) {
				// 获取经纬度
				int latitude = info.getLatitude();
				int longtitue = info.getLongitude();
				LatLng pt = new LatLng(latitude / 1e6, longtitue / 1e6);
				pt = gpsTobaidu(pt);
				// Each ShopInfo is changed in place; set writes the same object back at its own
				// index.
				info.setmLatLng(pt);
				dataList.set(i++, info);
			}
		}
		return dataList;
	}
	
	/** 当前的位置 **/
	public static LatLng currentLocation = null;
	
	/**
	 * 获取当前位置
	 */
	public static LatLng getCurrentLocation() {
		return currentLocation;
	}

	/**
	 * 设置当前的位置
	 * @param latitude 纬度
	 * @param longtitue 经度
	 */
	public static void setCurrentLocation(int latitude, int longtitue) {
		// Only scales microdegrees to degrees; unlike gpsTobaidu, no coordinate conversion is
		// applied.
		currentLocation = new LatLng(latitude / 1e6, longtitue / 1e6);
	}
	
	public static void setCurrentLocation(LatLng pt) {
		currentLocation = pt;
	}
	
	

}
