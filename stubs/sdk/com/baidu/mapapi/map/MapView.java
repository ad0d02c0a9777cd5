/*
 * Stand-in for the Baidu map SDK's MapView: draws polylines and marker bitmaps on a plain background
 * (no tiles), lays the info window out above its position and sends taps to the marker or map click
 * listener. Zoom and scale controls are not drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends ViewGroup {
    private static final int BACKGROUND = 0xfff5f3f0;

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private View infoWindowView;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /**
     * Empty in this stub, unlike the SDK MapView, whose onResume and onPause resume and pause the
     * map's rendering with the activity.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * This stub only drops the overlays and the info window here, while the SDK's onDestroy also
     * releases the map view itself.
     */
    public void onDestroy() {
        map.clear();
    }

    void setInfoWindowView(View view) {
        if (infoWindowView == view) {
            requestLayout();
            return;
        }
        if (infoWindowView != null) {
            removeView(infoWindowView);
        }
        infoWindowView = view;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            addView(view);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        InfoWindow window = map.infoWindow;
        if (infoWindowView == null || window == null) {
            return;
        }
        Point p = map.getProjection().toScreenLocation(window.position);
        int w = infoWindowView.getMeasuredWidth();
        int h = infoWindowView.getMeasuredHeight();
        int left = p.x - w / 2;
        int top = p.y + window.yOffset - h;
        infoWindowView.layout(left, top, left + w, top + h);
    }

    /** Overlays in drawing order: polylines first, then markers by z-index (stable). */
    private List<Overlay> drawOrder() {
        List<Overlay> list = new ArrayList<Overlay>(map.overlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                int ka = a instanceof Marker ? 1 : 0;
                int kb = b instanceof Marker ? 1 : 0;
                if (ka != kb) {
                    return ka - kb;
                }
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        Projection projection = map.getProjection();
        for (Overlay overlay : drawOrder()) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    Point p = projection.toScreenLocation(line.points.get(i));
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                canvas.drawPath(path, paint);
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                if (marker.icon == null) {
                    continue;
                }
                Bitmap bitmap = marker.icon.getBitmap();
                Point p = projection.toScreenLocation(marker.position);
                canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2, p.y - bitmap.getHeight(), null);
            }
        }
    }

    /**
     * Only taps do anything here: a press that moves more than the touch slop is ignored, whereas
     * the SDK map pans and zooms on drags and pinches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    onTap((int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(int x, int y) {
        Projection projection = map.getProjection();
        List<Overlay> order = drawOrder();
        for (int i = order.size() - 1; i >= 0; i--) {
            if (!(order.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) order.get(i);
            if (marker.icon == null) {
                continue;
            }
            Bitmap bitmap = marker.icon.getBitmap();
            Point p = projection.toScreenLocation(marker.position);
            int left = p.x - bitmap.getWidth() / 2;
            if (x >= left && x < left + bitmap.getWidth() && y >= p.y - bitmap.getHeight() && y <= p.y) {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (map.mapClickListener != null) {
            LatLng point = projection.fromScreenLocation(new Point(x, y));
            map.mapClickListener.onMapClick(point);
        }
    }
}
