/*
 * Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context for
 * BitmapDescriptorFactory.fromResource.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The context given to initialize (stand-in only). */
    public static Context getContext() {
        return context;
    }
}
