/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer); the real SDK is not served here.
 * initialize() only keeps the application context, which BitmapDescriptorFactory.fromResource uses.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context given to initialize, or null before it ran (stand-in only). */
    public static Context getContext() {
        return context;
    }
}
