/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map.InfoWindow): a view shown on the map with its
 * bottom centre at a position, moved down by yOffset pixels (negative moves it up).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        if (view == null || position == null) {
            throw new IllegalArgumentException("view and position can not be null");
        }
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
