/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatusUpdate): a change of the map status
 * (centre and/or zoom), made by MapStatusUpdateFactory.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
