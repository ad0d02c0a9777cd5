/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Polyline): a line through points; MapView
 * draws polylines beneath the markers.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    final List<LatLng> points;
    final int color;
    final int width;

    Polyline(List<LatLng> points, int color, int width) {
        super(0);
        this.points = points;
        this.color = color;
        this.width = width;
    }
}
