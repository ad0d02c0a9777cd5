/*
 * Stand-in for the Baidu location SDK's LocationClient. While started it gives the listeners a fix on
 * the main thread: one at start, one every scan span (under 1000 ms: none, as in the SDK) and one per
 * requestLocation(). The fix is the system property "stub.location" ("lat,lng"), else Shanghai.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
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
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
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
        String[] at = System.getProperty("stub.location", "31.2304,121.4737").split(",");
        BDLocation location = new BDLocation(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
