/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route.RoutePlanSearch). There is no
 * route server here: drivingSearch answers, on the main thread, a route made of the start and end
 * points only, or RESULT_NOT_FOUND when either point is missing.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final OnGetRoutePlanResultListener l = listener;
        if (option == null || l == null) {
            return false;
        }
        LatLng start = option.from != null ? option.from.location : null;
        LatLng end = option.to != null ? option.to.location : null;
        final DrivingRouteResult result;
        if (start == null || end == null) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(start);
            points.add(end);
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(points);
            DrivingRouteLine line = new DrivingRouteLine(Collections.singletonList(step));
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
