/*
 * Polygon vertices as a list of IMapPoint; ArrayList behaviour unchanged.
 */
package com.valneto.common.imap;

import java.util.ArrayList;

/**
 * 地图上多边形
 */
public class IMapPolygon extends ArrayList<IMapPoint>{

	private static final long serialVersionUID = 2773811916164408016L;

}
