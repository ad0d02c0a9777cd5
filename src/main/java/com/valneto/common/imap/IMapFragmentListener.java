package com.valneto.common.imap;

/**
 * @see com.valneto.common.imap.IMapFragmentAction
 */
public interface IMapFragmentListener {
	/**
	 * Called when the map is clicked
	 * @param point The position where the user clicked
	 * @param action The class which operate the map
	 */
	boolean onMapClick(IMapPoint point, IMapFragmentAction action);
	
	/**
	 * Called when the POI is Clicked
	 * @param layer The layer in which the POI was clicked
	 * @param point POI that being clicked
	 * @param action The class which operate the map
	 */
	boolean onPOIClick(IMapPOILayer layer, IMapPOI point, IMapFragmentAction action);
	
	/**
	 * Called when located current position
	 * @param point The point that represent the location
	 */
	boolean onLocated(IMapPoint point);
	
	/**
	 * Called when started providing driving route
	 * @param end End stake of the route
	 */
	boolean onDrivingRouteSuccess(IMapPoint end);
	
	/**
	 * Called when failed providing driving route
	 * @param end End stake of the route
	 */
	void onDrivingRouteError(IMapPoint end);
}
