package com.valneto.common.imap;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;

/**
 * Public method to operate on the map.
 */
public interface IMapFragmentAction {
	/**
	 * Centered map at specified point
	 * @param point The point to be centered at
	 */
	void centerMapAt(IMapPoint point);
	
	/**
	 * Centered the map at specified point and set the zoom level
	 * 
	 * @param point The point to be centered at
	 * @param zoom The zoom level of the map
	 */
	void centerMapAndZoom(IMapPoint point, IMapZoomLevel zoom);
	
	/**
	 * Zoom the map with specified zoom level
	 */
	void zoomMap(IMapZoomLevel zoomLevel);
	
	/**
	 * Start locating, while receiving location update from locating service, 
	 * the {@link IMapFragmentListener#onLocated(IMapPoint)} will be called
	 * @param context The context in which user request this
	 */
	void startLocate(Context context);
	
	/**
	 * Immediately acquire current location of the device,
	 * And the {@link IMapFragmentListener#onLocated(IMapPoint)} will be called immediately
	 * @return The result code
	 */
	int locate();
	
	/**
	 * Stop locating immediately
	 */
	void stopLocate();
	
	/**
	 * Get current location
	 * @return Current location
	 */
	IMapPoint getCurrentLocation();
	
	/**
	 * Set icon to display the located point on map
	 * 
	 * @param iconId The resouce id to be displayed as marker(R.drawable.xxxx)
	 */
	void setMyLocationIcon(int iconId);
	
	/**
	 * Set icon to display the located point on map
	 * @param icon Use BitmapDescriptor Object as marker
	 */
	void setMyLocationIcon(BitmapDescriptor icon);
	
	/**
	 * Set the popup window of current location
	 * @param view
	 * @param yOffset
	 */
	boolean setMyLocationPopupWindow(View view, int yOffset);
	
	/**
	 * Add a poi layer
	 * @return The created POI layer
	 */
	IMapPOILayer addPOILayer();
	
	/**
	 * Add a poi layer
	 * @param id The id of the layer
	 * @return The created POI layer
	 */
	IMapPOILayer addPOILayer(int id);
	
	/**
	 * Add a poi layer
	 * @param name The name of the layer
	 * @return The created POI layer
	 */
	IMapPOILayer addPOILayer(String name);
	
	/**
	 * Add a poi layer
	 * @param id The id of the layer
	 * @param name The name of the layer
	 * @return The created POI layer 
	 */
	IMapPOILayer addPOILayer(int id, String name);
	
	/**
	 * Removes a layer previously returned by addPOILayer.
	 */
	boolean removeLayer(IMapLayer layer);
	
	/**
	 * Show zoom control and scale bar
	 */
	void showZoomControls();
	
	/**
	 * Show zoom control and scale bar
	 */
	void showZoomControls(boolean showZoom);
	
	/**
	 * Hide zoom control and scale bar
	 */
	void hideZoomControls();
	
	/**
	 * Set icon to display the starting stake on map in route
	 * @param startIcon The icon to be displayed as starting stake
	 */
	void setRouteStartIcon(BitmapDescriptor startIcon);
	
	/**
	 * Set icon to display the end stake on map in route
	 * @param endIcon The icon to be displayed as end stake
	 */
	void setRouteEndIcon(BitmapDescriptor endIcon);
	
	/**
	 * Using default icon to show route
	 * @param routeType The priciple when selecting route
	 * @param showMarker True to show the marker of starting stake and ending stake, else not
	 * @return The result of the operation
	 */
	int showDrivingRoute(int routeType, boolean showMarker);
	
	/**
	 * Driving route to specified point from current location
	 * @param end The ending stake
	 */
	boolean drivingRoute(IMapPoint end);
	
	/**
	 * Driving route to specified point from specified point
	 * @param start The starting stake
	 * @param end The ending stake
	 */
	boolean drivingRoute(IMapPoint start, IMapPoint end);
	
	/**
	 * Get the driving route calculated
	 * @return Driving route calculated
	 */
	int getDrivingRoute();
	
	/**
	 * Start Navigation to specified end point
	 * @param endPoint The ending stake
	 */
	boolean startNavi(IMapPoint endPoint);
	
	/**
	 * Same as startNavi(endPoint), with a display name for the end point.
	 */
	boolean startNavi(IMapPoint endPoint, String endPointName);
	
	/**
	 * Names come end first, then start.
	 */
	boolean startNavi(IMapPoint endPoint, String endPointName, String startPointName);
	
	/**
	 * Start Navigation from specified start point to specified end point
	 * @param startPoint The starting stake
	 * @param endPoint The ending stake
	 */
	boolean startNavi(IMapPoint startPoint, IMapPoint endPoint);
	
	/**
	 * Points come start then end, but names come end then start; swapping them mislabels both
	 * stakes.
	 */
	boolean startNavi(IMapPoint startPoint, IMapPoint endPoint, String endPointName, String startPointName);
	
	boolean startNavigate();
	
	/**
	 * Stop navigation
	 */
	boolean stopNavigate();
	
	/**
	 * Looks up a layer by the id given to addPOILayer.
	 */
	IMapPOILayer findLayer(int id);
	
	/**
	 * Looks up a layer by the name given to addPOILayer.
	 */
	IMapPOILayer findLayer(String name);
	
	/**
	 * Shows a popup anchored at point. IMapPOI passes its normal or highlighted offset as yOffset,
	 * depending on its state.
	 */
	void showPopupWindow(View view, IMapPoint point, int yOffset);
	void hidePopupWindow();
	
	void enableLocate(boolean enable);
	
	/**
	 * Debug output of all layers, like IMapLayer.dump for each.
	 */
	void dumpLayers();
	
	/**
	 * Call this when the map term is destroyed
	 */
	void destroy();
	
	void refresh();
}
