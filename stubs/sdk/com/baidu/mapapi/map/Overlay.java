/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay): something drawn on the map;
 * remove() takes it off the map it was added to.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
