/*
 * Callback that receives each raw PoiResult POISearch forwards from the SDK.
 */
package com.valneto.common.imap;

import com.baidu.mapapi.search.poi.PoiResult;

public interface POISearchListener
{
    void onGetPoiResult(PoiResult result);
}
