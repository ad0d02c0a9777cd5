package com.valneto.common.imap;

import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The POI layer that IMapFragment.addPOILayer creates. Adding, highlighting and updating change only
 * the data; IMapFragment.refresh puts the markers (IMapPOI.getOptions) on the map. Removing a POI
 * also takes its marker off the map.
 */
public class IMapPOILayerImpl implements IMapPOILayer {
	private static final String TAG = "[BS]IMapPOILayer";

	private final IMapFragment fragment;
	private final List<IMapPOI> pois = new ArrayList<IMapPOI>();
	private int id;
	private String name;
	private Object userData = null;
	private View popup = null;
	private int popupOffset = 0;
	private boolean hidden = false;

	IMapPOILayerImpl(IMapFragment fragment, int id, String name) {
		this.fragment = fragment;
		this.id = id;
		this.name = name;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Object getUserData() {
		return userData;
	}

	@Override
	public void setUserData(Object data) {
		this.userData = data;
	}

	@Override
	public boolean addPOI(IMapPoints points) {
		for (IMapPoint point : points) {
			pois.add(new IMapPOI(point, fragment.getActivity()));
		}
		return true;
	}

	@Override
	public boolean addPOI(IMapPoints points, int icon) {
		for (IMapPoint point : points) {
			pois.add(new IMapPOI(point, icon, fragment.getActivity()));
		}
		return true;
	}

	@Override
	public boolean addPOI(IMapPoints points, int icon, int zIndex) {
		for (IMapPoint point : points) {
			pois.add(new IMapPOI(point, icon, zIndex, fragment.getActivity()));
		}
		return true;
	}

	@Override
	public boolean addPOI(IMapPoints points, int iconNormal, int iconHilighted, int zIndex, int yOffset) {
		return addPOI(points, iconNormal, iconHilighted, zIndex, yOffset, yOffset);
	}

	@Override
	public boolean addPOI(IMapPoints points, int iconNormal, int iconHilighted, int zIndex, int yOffsetNormal, int yOffsetHilighed) {
		for (IMapPoint point : points) {
			IMapPOI poi = new IMapPOI(point, iconNormal, iconHilighted, zIndex, fragment.getActivity());
			poi.setOffsetNormal(yOffsetNormal);
			poi.setOffsetHilighted(yOffsetHilighed);
			pois.add(poi);
		}
		return true;
	}

	@Override
	public boolean addPOI(IMapPOI point) {
		return pois.add(point);
	}

	/**
	 * Rebuilds the POI's options from its stored icons; its marker is redrawn on refresh.
	 */
	@Override
	public boolean updatePOI(IMapPOI point) {
		if (!pois.contains(point)) {
			return false;
		}
		point.refresh();
		return true;
	}

	@Override
	public boolean removePOI(IMapPOI POI) {
		if (!pois.remove(POI)) {
			return false;
		}
		removeMarker(POI);
		return true;
	}

	/**
	 * Gives every POI the icon and rebuilds its options.
	 */
	@Override
	public boolean updateAllPOI(int id) {
		for (IMapPOI poi : pois) {
			poi.setIcon(id);
			poi.refresh();
		}
		return true;
	}

	@Override
	public IMapPOI getPoint(int index) {
		return index >= 0 && index < pois.size() ? pois.get(index) : null;
	}

	@Override
	public int getPointCount() {
		return pois.size();
	}

	/**
	 * Highlights this POI and no other; null clears the highlight.
	 */
	@Override
	public boolean hilight(IMapPOI point) {
		for (IMapPOI poi : pois) {
			poi.setHilighted(poi == point);
		}
		return point == null || pois.contains(point);
	}

	@Override
	public void sortByDistance(IMapPoint center) {
		computeDistance(center);
		Collections.sort(pois, new Comparator<IMapPOI>() {
			@Override
			public int compare(IMapPOI a, IMapPOI b) {
				return Double.compare(a.getDistanceToMyLocation(), b.getDistanceToMyLocation());
			}
		});
	}

	/**
	 * Sorts by distance to the current location; false while there is no location yet.
	 */
	@Override
	public boolean sortByDistance() {
		IMapPoint center = fragment.getCurrentLocation();
		if (center == null) {
			return false;
		}
		sortByDistance(center);
		return true;
	}

	/**
	 * Caches each POI's distance in metres (getDistanceToMyLocation()).
	 */
	@Override
	public void computeDistance(IMapPoint center) {
		for (IMapPOI poi : pois) {
			poi.getDistanceToMyLocation(center);
		}
	}

	/**
	 * The POI nearest to the current location, or null without a location or POIs.
	 */
	@Override
	public IMapPOI findNearest() {
		IMapPoint center = fragment.getCurrentLocation();
		if (center == null) {
			return null;
		}
		IMapPOI nearest = null;
		double min = Double.MAX_VALUE;
		for (IMapPOI poi : pois) {
			double d = poi.getDistanceToMyLocation(center);
			if (d < min) {
				min = d;
				nearest = poi;
			}
		}
		return nearest;
	}

	@Override
	public IMapPOI getNearest() {
		return findNearest();
	}

	@Override
	public IMapPOI findPOI(int id) {
		for (IMapPOI poi : pois) {
			if (poi.getId() == id) {
				return poi;
			}
		}
		return null;
	}

	@Override
	public IMapPOI findPOI(String name) {
		for (IMapPOI poi : pois) {
			if (name.equals(poi.getName())) {
				return poi;
			}
		}
		return null;
	}

	@Override
	public boolean removeAll() {
		for (IMapPOI poi : pois) {
			removeMarker(poi);
		}
		pois.clear();
		return true;
	}

	@Override
	public void dump() {
		Log.i(TAG, "Layer[" + id + "," + name + "] POIs:" + pois.size() + (hidden ? " hidden" : ""));
		for (IMapPOI poi : pois) {
			poi.dump();
		}
	}

	@Override
	public boolean setPopupWindow(View popup, int yOffset) {
		this.popup = popup;
		this.popupOffset = yOffset;
		return true;
	}

	@Override
	public boolean hide() {
		hidden = true;
		for (IMapPOI poi : pois) {
			removeMarker(poi);
		}
		return true;
	}

	@Override
	public boolean show() {
		hidden = false;
		fragment.refresh();
		return true;
	}

	@Override
	public String toString() {
		return "IMapPOILayer[" + id + "," + name + "," + pois.size() + "]";
	}

	/**
	 * Puts every POI's current marker on the map again (removing the old ones).
	 */
	void redraw(BaiduMap map) {
		for (IMapPOI poi : pois) {
			removeMarker(poi);
			if (!hidden) {
				poi.setMarker((Marker) map.addOverlay(poi.getOptions()));
			}
		}
	}

	/**
	 * The POI whose marker this is, or null.
	 */
	IMapPOI findByMarker(Marker marker) {
		for (IMapPOI poi : pois) {
			if (poi.getMarker() == marker) {
				return poi;
			}
		}
		return null;
	}

	/**
	 * Shows the layer's popup for a tapped POI (IMapPOI picks its normal or highlighted offset).
	 */
	void showPopup(IMapPOI poi, IMapFragmentAction action) {
		poi.onPOIClick(action, popup, popupOffset);
	}

	private void removeMarker(IMapPOI poi) {
		Marker marker = poi.getMarker();
		if (marker != null) {
			marker.remove();
			poi.setMarker(null);
		}
	}
}
