/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route.OnGetRoutePlanResultListener),
 * with only the driving answer (the only route search made).
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetDrivingRouteResult(DrivingRouteResult result);
}
