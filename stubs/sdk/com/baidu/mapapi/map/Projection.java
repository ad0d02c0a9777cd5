/*
 * Stand-in for the Baidu map SDK's Projection: map point to MapView pixel and back, flat around the
 * centre; at zoom z one dp covers 2^(18-z) Mercator metres, as in the SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double METRES_PER_DEGREE = 111319.49;

    private final LatLng centre;
    private final double pxPerDegLng;
    private final double pxPerDegLat;
    private final int cx;
    private final int cy;

    Projection(LatLng centre, float zoom, float density, int width, int height) {
        this.centre = centre;
        this.pxPerDegLng = METRES_PER_DEGREE * Math.pow(2, zoom - 18) * density;
        this.pxPerDegLat = pxPerDegLng / Math.cos(Math.toRadians(centre.latitude));
        this.cx = width / 2;
        this.cy = height / 2;
    }

    public Point toScreenLocation(LatLng point) {
        double x = cx + (point.longitude - centre.longitude) * pxPerDegLng;
        double y = cy - (point.latitude - centre.latitude) * pxPerDegLat;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double lng = centre.longitude + (point.x - cx) / pxPerDegLng;
        double lat = centre.latitude - (point.y - cy) / pxPerDegLat;
        return new LatLng(lat, lng);
    }
}
