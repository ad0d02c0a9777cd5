/*
 * Puts a map view behind IMapFragmentAction: onCreateView builds the map and the route search,
 * fixes from the location client move a my-location marker, driving routes are planned
 * asynchronously and drawn as overlays, and navigation is handed to an external app by URI.
 * currentLocation is written by fixes and read by routing, navigation and distance lookups;
 * routeOverlays holds every route overlay so that clearRoute can remove them all together. Most
 * map methods return early when baiduMap is null, before onCreateView or after destroy. A tapped
 * marker is matched against the POI layers first and then against my location.
 */
package com.valneto.common.imap;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.valneto.yidianzhan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the Baidu map. The host activity is called back through IMapFragmentListener;
 * the layers it adds hold the POIs, whose markers are drawn on refresh().
 */
public class IMapFragment extends Fragment implements IMapFragmentAction {
	private static final String TAG = "[BS]IMapFragment";
	/**
	 * Interval between location fixes in milliseconds, one per second.
	 */
	private static final int SCAN_SPAN = 1000;
	/**
	 * Above the route markers' 150, so my location stays on top where they overlap.
	 */
	private static final int MY_LOCATION_ZINDEX = 200;
	private static final int ROUTE_MARKER_ZINDEX = 150;
	private static final int ROUTE_COLOR = 0xAA0066FF;
	private static final int ROUTE_WIDTH = 10;

	/**
	 * Set only when the host activity implements IMapFragmentListener and cleared in onDetach;
	 * every callback checks it for null.
	 */
	private IMapFragmentListener listener = null;
	private MapView mapView = null;
	private BaiduMap baiduMap = null;
	/**
	 * Kept in creation order; taps, lookups and refresh walk the layers in this order, so the
	 * first match wins.
	 */
	private final List<IMapPOILayerImpl> layers = new ArrayList<IMapPOILayerImpl>();

	private LocationClient locationClient = null;
	private boolean locateEnabled = true;
	/**
	 * True until the first fix, which centres the map once.
	 */
	private boolean firstLocation = true;
	private boolean navigating = false;
	private IMapPoint currentLocation = null;
	private BitmapDescriptor myLocationIcon = null;
	private Marker myLocationMarker = null;
	private View myLocationPopup = null;
	private int myLocationPopupOffset = 0;
	/**
	 * The info-window view shown now, or null; it lets a fix avoid replacing a POI popup with the
	 * my-location one.
	 */
	private View shownPopup = null;

	private RoutePlanSearch routeSearch = null;
	/**
	 * Destination of the latest search, handed back to the host with the result.
	 */
	private IMapPoint routeEnd = null;
	private BitmapDescriptor routeStartIcon = null;
	private BitmapDescriptor routeEndIcon = null;
	private DrivingRouteLine drivingRoute = null;
	/**
	 * Every overlay of the drawn route, so that clearRoute can take them all off the map.
	 */
	private final List<Overlay> routeOverlays = new ArrayList<Overlay>();

	/**
	 * Moves my-location marker; on the first fix, and on every fix while navigating, centres the
	 * map. When the host answers true, the my-location popup is shown (or moved), unless another
	 * popup is open.
	 */
	private final BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes are dropped while disabled, so currentLocation keeps its last value.
			if (!locateEnabled) {
				return;
			}
			currentLocation = new IMapPoint(location.getLongitude(), location.getLatitude());
			drawMyLocation();
			if (firstLocation || navigating) {
				firstLocation = false;
				centerMapAt(currentLocation);
			}
			// onLocated runs on every accepted fix when a host is attached, and its answer decides
			// whether the popup is shown.
			if (listener != null && listener.onLocated(currentLocation) && myLocationPopup != null
					&& (shownPopup == null || shownPopup == myLocationPopup)) {
				showPopupWindow(myLocationPopup, currentLocation, myLocationPopupOffset);
			}
		}
	};

	private final OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// drivingRoute was nulled when the search started, so after an error getDrivingRoute
			// reports -1.
			if (result.error != SearchResult.ERRORNO.NO_ERROR) {
				if (listener != null) {
					listener.onDrivingRouteError(routeEnd);
				}
				return;
			}
			// Only the first suggested line is kept and drawn.
			drivingRoute = result.getRouteLines().get(0);
			// Null icons from setRouteStartIcon or setRouteEndIcon fall back to the defaults in
			// addRouteMarker.
			drawRoute(routeStartIcon, routeEndIcon, true);
			if (listener != null) {
				listener.onDrivingRouteSuccess(routeEnd);
			}
		}
	};

	/**
	 * Debug output to a file; off in this build (callers log the same text).
	 */
	public static void dumpToFile(String content) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the listener gets no callbacks; the map still works.
		if (activity instanceof IMapFragmentListener) {
			this.listener = (IMapFragmentListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The map view is built in code rather than inflated and becomes the fragment's whole
		// view.
		mapView = new MapView(getActivity());
		baiduMap = mapView.getMap();
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				return onMarkerTapped(marker);
			}
		});
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				if (listener != null) {
					listener.onMapClick(new IMapPoint(point.longitude, point.latitude), IMapFragment.this);
				}
			}
		});
		// Created here and released in destroy, so routing returns false before onCreateView and
		// after destroy.
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(routeListener);
		return mapView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view needs the fragment's resume and pause forwarded to it.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		destroy();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// Cleared so that no callback reaches a detached activity.
		listener = null;
		super.onDetach();
	}

	private static LatLng toLatLng(IMapPoint point) {
		// LatLng takes latitude first, while IMapPoint is built with longitude first.
		return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
	}

	/**
	 * Baidu zoom level of an IMapZoomLevel; ZOOM_CHINA and ZOOM_SHANGHAI lie half way between their
	 * neighbours.
	 */
	private float toZoom(IMapZoomLevel zoom) {
		switch (zoom) {
		case ZOOM_MIN:
			return baiduMap.getMinZoomLevel();
		case ZOOM_MAX:
			return baiduMap.getMaxZoomLevel();
		case ZOOM_CHINA:
			return 4.5f;
		case ZOOM_SHANGHAI:
			return 10.5f;
		default:
			// Other levels carry their number after the prefix, e.g. a constant named ZOOM_15
			// gives 15.0.
			return Float.parseFloat(zoom.name().substring("ZOOM_".length()));
		}
	}

	@Override
	public void centerMapAt(IMapPoint point) {
		if (baiduMap == null || point == null) {
			return;
		}
		// Moves the centre and keeps the current zoom.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(toLatLng(point)));
	}

	@Override
	public void centerMapAndZoom(IMapPoint point, IMapZoomLevel zoom) {
		if (baiduMap == null || point == null) {
			return;
		}
		// Centre and zoom change in one update.
		MapStatus status = new MapStatus.Builder().target(toLatLng(point)).zoom(toZoom(zoom)).build();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
	}

	@Override
	public void zoomMap(IMapZoomLevel zoomLevel) {
		if (baiduMap == null) {
			return;
		}
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(toZoom(zoomLevel)));
	}

	@Override
	public void startLocate(Context context) {
		// The client is built once, so options and listener are set only on the first call; later
		// calls just start it again.
		if (locationClient == null) {
			locationClient = new LocationClient(context.getApplicationContext());
			locationClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// Fixes use bd09ll, the same coordinate type that the navigation URI names.
			option.setCoorType("bd09ll");
			option.setScanSpan(SCAN_SPAN);
			locationClient.setLocOption(option);
		}
		locationClient.start();
	}

	@Override
	public int locate() {
		if (locationClient == null) {
			// -1 means startLocate was never called; otherwise the client's request code is
			// returned.
			return -1;
		}
		int result = locationClient.requestLocation();
		// Reports the last known fix at once, and the new fix comes later through the listener;
		// the answer is ignored here, so no popup is shown.
		if (currentLocation != null && listener != null) {
			listener.onLocated(currentLocation);
		}
		return result;
	}

	@Override
	public void stopLocate() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	private void drawMyLocation() {
		// The old marker goes first, so redraws never stack markers.
		if (myLocationMarker != null) {
			myLocationMarker.remove();
			myLocationMarker = null;
		}
		// When any piece is missing, or location is disabled, no marker is left at all.
		if (baiduMap == null || currentLocation == null || myLocationIcon == null || !locateEnabled) {
			return;
		}
		myLocationMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(toLatLng(currentLocation))
				.icon(myLocationIcon).zIndex(MY_LOCATION_ZINDEX));
	}

	@Override
	public IMapPoint getCurrentLocation() {
		return currentLocation;
	}

	@Override
	public void setMyLocationIcon(int iconId) {
		setMyLocationIcon(BitmapDescriptorFactory.fromResource(iconId));
	}

	@Override
	public void setMyLocationIcon(BitmapDescriptor icon) {
		myLocationIcon = icon;
		drawMyLocation();
	}

	@Override
	public boolean setMyLocationPopupWindow(View view, int yOffset) {
		// Only stored; the popup shows on the next fix the host accepts, or on a tap on the
		// my-location marker.
		myLocationPopup = view;
		myLocationPopupOffset = yOffset;
		return true;
	}

	@Override
	public IMapPOILayer addPOILayer() {
		// The default id is the current count, so a third layer added this way gets 2; explicit
		// ids may repeat it, and findLayer then returns the first.
		return addPOILayer(layers.size(), "");
	}

	@Override
	public IMapPOILayer addPOILayer(int id) {
		return addPOILayer(id, "");
	}

	@Override
	public IMapPOILayer addPOILayer(String name) {
		return addPOILayer(layers.size(), name);
	}

	@Override
	public IMapPOILayer addPOILayer(int id, String name) {
		// The new layer has no markers until refresh.
		IMapPOILayerImpl layer = new IMapPOILayerImpl(this, id, name);
		layers.add(layer);
		return layer;
	}

	@Override
	public boolean removeLayer(IMapLayer layer) {
		// A layer not in the list is not hidden; for one in the list the result is hide's, which
		// IMapPOILayerImpl returns as true.
		return layers.remove(layer) && layer.hide();
	}

	@Override
	public void showZoomControls() {
		showZoomControls(true);
	}

	@Override
	public void showZoomControls(boolean showZoom) {
		mapView.showZoomControls(showZoom);
		// The scale control is turned on even when showZoom is false.
		mapView.showScaleControl(true);
	}

	@Override
	public void hideZoomControls() {
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
	}

	/**
	 * null means the default icon (icon_st).
	 */
	@Override
	public void setRouteStartIcon(BitmapDescriptor startIcon) {
		routeStartIcon = startIcon;
	}

	/**
	 * null means the default icon (icon_en).
	 */
	@Override
	public void setRouteEndIcon(BitmapDescriptor endIcon) {
		routeEndIcon = endIcon;
	}

	/**
	 * Draws the last planned route again with the default start and end icons. Only one route is
	 * planned, so routeType does not change it. Returns 0, or -1 without a route.
	 */
	@Override
	public int showDrivingRoute(int routeType, boolean showMarker) {
		// After destroy baiduMap is null, which also yields -1.
		if (drivingRoute == null || baiduMap == null) {
			return -1;
		}
		drawRoute(null, null, showMarker);
		return 0;
	}

	private void clearRoute() {
		for (Overlay overlay : routeOverlays) {
			overlay.remove();
		}
		routeOverlays.clear();
	}

	private void drawRoute(BitmapDescriptor startIcon, BitmapDescriptor endIcon, boolean showMarker) {
		// Old overlays go first, so only one route is ever on the map.
		clearRoute();
		List<LatLng> points = new ArrayList<LatLng>();
		// The polyline joins the way points of all steps in their order.
		for (DrivingRouteLine.DrivingStep step : drivingRoute.getAllStep()) {
			points.addAll(step.getWayPoints());
		}
		// A polyline needs two points; with a single point only the markers are drawn, both on
		// that point.
		if (points.size() >= 2) {
			routeOverlays.add(baiduMap.addOverlay(new PolylineOptions().points(points).color(ROUTE_COLOR).width(ROUTE_WIDTH)));
		}
		if (showMarker && !points.isEmpty()) {
			addRouteMarker(points.get(0), startIcon, R.drawable.icon_st);
			// Markers sit on the first and last way point of the route, not on the requested
			// points.
			addRouteMarker(points.get(points.size() - 1), endIcon, R.drawable.icon_en);
		}
	}

	private void addRouteMarker(LatLng position, BitmapDescriptor icon, int defaultIcon) {
		if (icon == null) {
			icon = BitmapDescriptorFactory.fromResource(defaultIcon);
		}
		routeOverlays.add(baiduMap.addOverlay(new MarkerOptions().position(position).icon(icon).zIndex(ROUTE_MARKER_ZINDEX)));
	}

	@Override
	public boolean drivingRoute(IMapPoint end) {
		// Before the first fix the start is null.
		return drivingRoute(currentLocation, end);
	}

	/**
	 * Plans the route; the answer draws it and calls onDrivingRouteSuccess, or
	 * onDrivingRouteError when no route is found (e.g. no location yet).
	 */
	@Override
	public boolean drivingRoute(IMapPoint start, IMapPoint end) {
		if (routeSearch == null) {
			return false;
		}
		// The previous route is removed and forgotten before searching, so a failed search leaves
		// no route drawn.
		clearRoute();
		drivingRoute = null;
		routeEnd = end;
		// Returns whether the search was sent; the result arrives later in routeListener.
		return routeSearch.drivingSearch(new DrivingRoutePlanOption()
				.from(PlanNode.withLocation(toLatLng(start)))
				.to(PlanNode.withLocation(toLatLng(end))));
	}

	/**
	 * 0 when a route has been planned, else -1.
	 */
	@Override
	public int getDrivingRoute() {
		return drivingRoute != null ? 0 : -1;
	}

	@Override
	public boolean startNavi(IMapPoint endPoint) {
		return startNavi(currentLocation, endPoint, null, null);
	}

	@Override
	public boolean startNavi(IMapPoint endPoint, String endPointName) {
		return startNavi(currentLocation, endPoint, endPointName, null);
	}

	@Override
	public boolean startNavi(IMapPoint endPoint, String endPointName, String startPointName) {
		return startNavi(currentLocation, endPoint, endPointName, startPointName);
	}

	@Override
	public boolean startNavi(IMapPoint startPoint, IMapPoint endPoint) {
		return startNavi(startPoint, endPoint, null, null);
	}

	/**
	 * Opens driving navigation in the Baidu Maps app; false when a point is missing or the app is
	 * not installed.
	 */
	@Override
	public boolean startNavi(IMapPoint startPoint, IMapPoint endPoint, String endPointName, String startPointName) {
		Activity activity = getActivity();
		// The overloads without a start pass currentLocation, so they return false until the first
		// fix.
		if (activity == null || startPoint == null || endPoint == null) {
			return false;
		}
		// For example, a start at 31.2, 121.4 named A gives origin=latlng:31.2,121.4|name:A.
		String uri = "baidumap://map/direction?origin=" + naviPoint(startPoint, startPointName)
				+ "&destination=" + naviPoint(endPoint, endPointName)
				+ "&mode=driving&coord_type=bd09ll";
		try {
			// Thrown as ActivityNotFoundException when no installed app handles the scheme.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			return true;
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "startNavi: " + e);
			return false;
		}
	}

	private static String naviPoint(IMapPoint point, String name) {
		String text = "latlng:" + point.getLatitude() + "," + point.getLongitude();
		if (name != null && name.length() > 0) {
			// Encoding keeps separators inside the name from splitting the parameters.
			text += "|name:" + Uri.encode(name);
		}
		return text;
	}

	/**
	 * Follow mode: the map centres on every location fix.
	 */
	@Override
	public boolean startNavigate() {
		navigating = true;
		// Recentres at once when a fix exists; centerMapAt ignores a null location.
		centerMapAt(currentLocation);
		return true;
	}

	@Override
	public boolean stopNavigate() {
		// The map stops following, but the marker still moves with each fix.
		navigating = false;
		return true;
	}

	@Override
	public IMapPOILayer findLayer(int id) {
		for (IMapPOILayer layer : layers) {
			if (layer.getId() == id) {
				return layer;
			}
		}
		return null;
	}

	@Override
	public IMapPOILayer findLayer(String name) {
		for (IMapPOILayer layer : layers) {
			// Layers from the unnamed overloads are named "", so findLayer("") returns the first
			// of them.
			if (layer.getName().equals(name)) {
				return layer;
			}
		}
		return null;
	}

	/**
	 * The view's bottom centre sits yOffset pixels above the point.
	 */
	@Override
	public void showPopupWindow(View view, IMapPoint point, int yOffset) {
		if (baiduMap == null || view == null || point == null) {
			return;
		}
		baiduMap.showInfoWindow(new InfoWindow(view, toLatLng(point), -yOffset));
		// Recorded so that location fixes know whether a POI popup is open.
		shownPopup = view;
	}

	@Override
	public void hidePopupWindow() {
		if (baiduMap != null) {
			baiduMap.hideInfoWindow();
		}
		shownPopup = null;
	}

	/**
	 * While disabled, location fixes are ignored and my location is not drawn.
	 */
	@Override
	public void enableLocate(boolean enable) {
		locateEnabled = enable;
		// Redrawing at once removes the marker when disabling, or restores it from the last fix
		// when enabling.
		drawMyLocation();
	}

	@Override
	public void dumpLayers() {
		Log.i(TAG, "Layers:" + layers.size());
		for (IMapLayer layer : layers) {
			layer.dump();
		}
	}

	/**
	 * Releases location, route search and map; safe to call more than once.
	 */
	@Override
	public void destroy() {
		stopLocate();
		if (routeSearch != null) {
			routeSearch.destroy();
			routeSearch = null;
		}
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		// With baiduMap null the other map methods return early from now on.
		baiduMap = null;
		myLocationMarker = null;
		// The list is emptied without removing each overlay, since the map view was destroyed
		// above.
		routeOverlays.clear();
	}

	/**
	 * Redraws the markers of all layers and my location from their current data.
	 */
	@Override
	public void refresh() {
		if (baiduMap == null) {
			return;
		}
		for (IMapPOILayerImpl layer : layers) {
			// Each layer removes its old markers and adds new ones, and hidden layers add none.
			layer.redraw(baiduMap);
		}
		drawMyLocation();
	}

	/**
	 * A tap on a POI marker goes to the host's onPOIClick, then the layer's popup is shown; a tap
	 * on my location shows the my-location popup.
	 */
	private boolean onMarkerTapped(Marker marker) {
		// POI markers are checked before my location, and the first layer holding the marker
		// handles the tap.
		for (IMapPOILayerImpl layer : layers) {
			IMapPOI poi = layer.findByMarker(marker);
			if (poi != null) {
				if (listener != null) {
					listener.onPOIClick(layer, poi, this);
				}
				// The host sees the tap before the popup opens.
				layer.showPopup(poi, this);
				return true;
			}
		}
		if (marker == myLocationMarker && myLocationPopup != null) {
			showPopupWindow(myLocationPopup, currentLocation, myLocationPopupOffset);
			return true;
		}
		// Markers this fragment does not match, such as route markers, return false.
		return false;
	}
}
