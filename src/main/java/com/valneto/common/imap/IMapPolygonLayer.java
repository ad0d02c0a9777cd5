/*
 * Contract for a polygon layer: add shapes from a polygon or a point list with optional colour id
 * and width, update, remove, find by id or name, recolour all.
 */
package com.valneto.common.imap;

/**
 * 多边形图层
 */
public interface IMapPolygonLayer extends IMapLayer {
	public boolean updatePOI(IMapPolygon poi);
	public boolean removePOI(IMapPolygon poi);
	public IMapPOI findPolygon(int id);
	public IMapPOI findPolygon(String name);
	public boolean addPolygon(IMapPolygon poi);
	public boolean addPolygon(IMapPoints poiList);
	public boolean addPolygon(IMapPoints poiList,int colorID);
	public boolean addPolygon(IMapPoints poiList,int colorID,int width);
	public boolean updateAllPolygon(int colorID);

}
