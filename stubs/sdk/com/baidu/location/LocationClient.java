/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), in place of the device's
 * location service. While started it delivers a BDLocation fix to the registered listeners on the
 * main thread: one at start, then one every scan span (a span under 1000 ms means a single fix, as
 * in the SDK), and one per requestLocation(). The position is read for each fix from the system
 * property "stub.location" ("lat,lng"), default 31.2304,121.4737 (Shanghai, near the stand-in
 * server's stations); it is taken to be in the requested coordinate type already.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String TAG = "LocationClient";
    private static final String PROPERTY = "stub.location";
    private static final double DEFAULT_LAT = 31.2304;
    private static final double DEFAULT_LNG = 121.4737;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** 0 when a fix was requested, 1 when the client is not started (as in the SDK). */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
        return 0;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        double lat = DEFAULT_LAT;
        double lng = DEFAULT_LNG;
        String value = System.getProperty(PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            try {
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
            } catch (RuntimeException e) {
                Log.w(TAG, "bad " + PROPERTY + " \"" + value + "\", using the default");
                lat = DEFAULT_LAT;
                lng = DEFAULT_LNG;
            }
        }
        BDLocation location = new BDLocation(lat, lng);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
