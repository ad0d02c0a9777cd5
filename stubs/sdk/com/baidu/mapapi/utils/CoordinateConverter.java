/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.utils.CoordinateConverter). Baidu's offset data
 * is not available here, so convert() returns the coordinate it was given.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        GPS
    }

    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.coord = latLng;
        return this;
    }

    public LatLng convert() {
        return coord;
    }
}
