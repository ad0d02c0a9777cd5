/*
 * Stand-in for the Baidu search SDK's PoiResult: the answer to a POI search, without suggested cities.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class PoiResult extends SearchResult {
    PoiResult(ERRORNO error) {
        super(error);
    }

    public List<CityInfo> getSuggestCityList() {
        return Collections.emptyList();
    }
}
