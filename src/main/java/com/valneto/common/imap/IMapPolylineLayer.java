/*
 * Contract for a polyline layer: add lines from a polyline or a point list with optional colour id
 * and width, update, remove, find by id or name, recolour all.
 */
package com.valneto.common.imap;

/**
 * 地图多段线图层
 */
public interface IMapPolylineLayer extends IMapLayer {
	public boolean updatePOI(IMapPolyline poi);
	public boolean removePOI(IMapPolyline poi);
	public IMapPOI findPolyline(int id);
	public IMapPOI findPolyline(String name);
	public boolean addPolyline(IMapPolyline line);
	public boolean addPolyline(IMapPoints poiList);
	public boolean addPolyline(IMapPoints poiList,int colorID);
	public boolean addPolyline(IMapPoints poiList,int colorID,int width);
	public boolean updateAllPolyline(int colorID);
}
