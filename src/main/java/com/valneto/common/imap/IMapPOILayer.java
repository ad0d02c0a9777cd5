/*
 * A map layer that holds IMapPOI markers. Points can be added in bulk from IMapPoints, with
 * optional normal and highlighted icons, z-index and popup offsets, or one at a time. Members also
 * cover update, removal, highlighting, lookup by index, id or name, and distance sorting or
 * nearest search around a center.
 */
package com.valneto.common.imap;

/**
 * @see com.valneto.common.imap.IMapLayer
 */
public interface IMapPOILayer extends IMapLayer{
	boolean addPOI(IMapPoints points);
	boolean addPOI(IMapPoints points, int icon);
	boolean addPOI(IMapPoints points, int icon, int zIndex);
	boolean addPOI(IMapPoints points, int iconNormal, int iconHilighted, int zIndex, int yOffset);
	boolean addPOI(IMapPoints points, int iconNormal, int iconHilighted, int zIndex, int yOffsetNormal, int yOffsetHilighed);
	boolean addPOI(IMapPOI point);
	boolean updatePOI(IMapPOI point);
	boolean removePOI(IMapPOI POI);
	boolean updateAllPOI(int id);
	IMapPOI getPoint(int index);
	int getPointCount();
	boolean hilight(IMapPOI point);
	void sortByDistance(IMapPoint center);
	boolean sortByDistance();
	void computeDistance(IMapPoint center);
	IMapPOI findNearest();
	IMapPOI getNearest();
	IMapPOI findPOI(int id);
	IMapPOI findPOI(String name);
}
