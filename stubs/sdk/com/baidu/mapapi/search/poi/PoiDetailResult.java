/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi.PoiDetailResult): the answer to a
 * POI detail search, which the stand-in never makes.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    PoiDetailResult(ERRORNO error) {
        super(error);
    }
}
