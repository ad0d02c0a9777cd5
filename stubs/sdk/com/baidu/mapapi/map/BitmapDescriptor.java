/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor): holds the bitmap of a
 * marker icon; MapView draws it.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
