/*
 * Holds one map point: longitude and latitude, an id, a name, caller-attached user data, a cached
 * distance and a stake count. Every constructor takes longitude before latitude. The SDK's LatLng
 * takes latitude first, so each place that builds a LatLng swaps the order back. distanceTo only
 * computes a distance. getDistanceToMyLocation(dest) computes the same distance and also stores
 * it, and the no-argument getter then returns that stored value.
 */
package com.valneto.common.imap;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.Serializable;

public class IMapPoint implements Cloneable,Serializable {
	private static final long serialVersionUID = 6854669095361139518L;
	private static final String TAG = "[BS]IMapPoint";
	private double longitude = 0.0;
	private double latitude = 0.0;
	private int id = 0;
	private String name = "";
	private Object userData = null;
	private double distanceToMyLocation = 0.0;
	/**
	 * Only the five-argument constructor sets this; every other constructor leaves it at 0.
	 */
	private int stakeCount;

	protected IMapPoint() {
		super();
	}
	public IMapPoint(double lon,double lat){
		longitude = lon;
		latitude = lat;
	}
	public IMapPoint(double lon,double lat,int theid){
		longitude = lon;
		latitude = lat;
		id = theid;
	}
	public IMapPoint(double lon,double lat,int theid,String thename,int stakeCount){
		super();
		longitude = lon;
		latitude = lat;
		id = theid;
		name = thename;
		this.stakeCount = stakeCount;
	}
	public IMapPoint(double lon,double lat,String thename){
		longitude = lon;
		latitude = lat;
		name = thename;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	// Converts the stored GPS coordinate to the Baidu coordinate system
	private void convert(){
		// LatLng takes latitude first, which is the reverse of this class's constructors.
		LatLng sourceLatLng = new LatLng(latitude,longitude);
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
		// Overwrites the stored coordinates in place, so a second call would treat the already
		// converted values as GPS input again.
		longitude = desLatLng.longitude;
		latitude = desLatLng.latitude;
		Log.i(TAG,"convert("+sourceLatLng.longitude+","+sourceLatLng.latitude+")-("+desLatLng.longitude+","+desLatLng.latitude+")");
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Straight-line distance between the two points as computed by the SDK's DistanceUtil; this
	 * point's fields are left unchanged.
	 */
	public double distanceTo(IMapPoint dest){
		LatLng p1LL = new LatLng(latitude,longitude);
        LatLng p2LL = new LatLng(dest.latitude,dest.longitude);
        return DistanceUtil.getDistance(p1LL, p2LL);
	}
	public Object getUserData() {
		return userData;
	}
	public void setUserData(Object userData) {
		this.userData = userData;
	}
	public double getDistanceToMyLocation() {
		return distanceToMyLocation;
	}
	public void setDistanceToMyLocation(double distanceToMyLocation) {
		this.distanceToMyLocation = distanceToMyLocation;
	}
	/**
	 * Computes the same value as distanceTo, but also caches it for getDistanceToMyLocation()
	 * until the next call or setter.
	 */
	public double getDistanceToMyLocation(IMapPoint dest){
		LatLng p1LL = new LatLng(latitude,longitude);
        LatLng p2LL = new LatLng(dest.latitude,dest.longitude);
        double distance = DistanceUtil.getDistance(p1LL, p2LL);
		// The field keeps only the latest result; computing against a different dest replaces it.
		distanceToMyLocation = distance;
        return distance;
	}
	public int getStakeCount() {
		return stakeCount;
	}	

}
