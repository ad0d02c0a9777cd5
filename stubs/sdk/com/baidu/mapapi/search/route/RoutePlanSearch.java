/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch. There is no route server: drivingSearch
 * answers on the main thread a straight route from start to end, or RESULT_NOT_FOUND without one.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Arrays;
import java.util.Collections;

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
        LatLng start = option.from.location;
        LatLng end = option.to.location;
        final DrivingRouteResult result;
        if (start == null || end == null) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            // The one step holds only the two end points, so the route is a single straight
            // segment, while Baidu's service returns steps whose way points follow the roads.
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(Arrays.asList(start, end));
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
