/*
 * Polyline vertices as a list of IMapPoint; ArrayList behaviour unchanged.
 */
package com.valneto.common.imap;

import java.util.ArrayList;

/**
 * 地图上的折线
 */
public class IMapPolyline extends ArrayList<IMapPoint> {

	private static final long serialVersionUID = 2967762653860206109L;

}
