/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: bitmaps of a drawable resource or a view.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
    private static final String TAG = "BitmapDescriptorFactory";

    /** Returns null when the resource cannot be loaded, as the SDK does. */
    public static BitmapDescriptor fromResource(int resourceId) {
        Context context = SDKInitializer.getContext();
        try {
            Drawable drawable = context.getResources().getDrawable(resourceId, null);
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            return new BitmapDescriptor(bitmap);
        } catch (RuntimeException e) {
            Log.w(TAG, "fromResource(" + resourceId + "): " + e);
            return null;
        }
    }

    /** Measures and lays the view out at its wanted size and draws it into a bitmap. */
    public static BitmapDescriptor fromView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
