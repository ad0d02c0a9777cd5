package com.valneto.yidianzhan.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Starts navigation to a station in an installed map app. The station coordinates are Baidu
 * (BD-09) coordinates, as shown on the app's map.
 */
public class OpenAPP {

	private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

	private static final String AMAP_PACKAGE = "com.autonavi.minimap";

	/**
	 * 百度地图导航到 (lat, lng)
	 */
	public static void goToBaiduMap(Context context, double lat, double lng) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
				+ lat + "," + lng + "|name:终点&coord_type=bd09ll&mode=driving&src=" + context.getPackageName()));
		intent.setPackage(BAIDU_MAP_PACKAGE);
		start(context, intent, "您尚未安装百度地图");
	}

	/**
	 * 高德地图导航到 (lat, lng); note that the longitude comes first here
	 */
	public static void goTominimap(Context context, double lng, double lat) {
		// AutoNavi takes GCJ-02 coordinates: convert from BD-09.
		double x = lng - 0.0065;
		double y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		double gcjLng = z * Math.cos(theta);
		double gcjLat = z * Math.sin(theta);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
				+ context.getPackageName() + "&lat=" + gcjLat + "&lon=" + gcjLng + "&dev=0&style=2"));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setPackage(AMAP_PACKAGE);
		start(context, intent, "您尚未安装高德地图");
	}

	private static void start(Context context, Intent intent, String notInstalled) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, notInstalled, Toast.LENGTH_SHORT).show();
		}
	}
}
