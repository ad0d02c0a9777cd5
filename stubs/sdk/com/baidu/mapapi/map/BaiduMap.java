/*
 * Stand-in for the Baidu map SDK's BaiduMap: the overlays, centre, zoom and info window of a MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    // The SDK opens on Beijing at zoom 12.
    private LatLng target = new LatLng(39.914935, 116.403119);
    private float zoom = 12f;
    InfoWindow infoWindow;
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        view.requestLayout();
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getResources().getDisplayMetrics().density,
                view.getWidth(), view.getHeight());
    }

    /** Shows the window's view on the map, replacing the window shown before. */
    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.setInfoWindowView(window.view);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.setInfoWindowView(null);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }
}
