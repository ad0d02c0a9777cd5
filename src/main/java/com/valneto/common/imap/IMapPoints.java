/*
 * Plain list of IMapPoint; adds nothing to ArrayList beyond its type.
 */
package com.valneto.common.imap;

import java.util.ArrayList;

/**
 * 地图点集合
 */
public class IMapPoints extends ArrayList<IMapPoint> {

	private static final long serialVersionUID = 4823290072987931115L;

}
