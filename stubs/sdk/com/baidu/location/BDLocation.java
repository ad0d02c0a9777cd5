/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one location fix. There is
 * no reverse geocoding here, so the address is null (as the SDK gives without an address request).
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return null;
    }
}
