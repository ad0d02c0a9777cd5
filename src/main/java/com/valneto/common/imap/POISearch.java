package com.valneto.common.imap;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;

/**
 * Runs keyword POI searches inside one city using the SDK's PoiSearch, and returns results in
 * pages of maxRecords. SearchPOI registers the inner listener and then starts the request. Results
 * arrive later through the SDK callback into SearchListener. If a POISearchListener is set at that
 * moment, the raw PoiResult is handed to it unchanged; otherwise the result is handled locally and
 * only some outcomes are printed. The city name starts as the name derived from the City enum, and
 * setCityName can override it before the next search.
 */
public class POISearch
{
    /**
     * Only city known to getCityName; adding a value needs a matching case there.
     */
    public enum City
    {
        Shanghai
    }

    private String cityName = "上海";
    /**
     * Page capacity sent with each search; the two-argument constructor keeps this default of 10.
     */
    private int maxRecords = 10;
    private POISearchListener searchListener = null;

    private PoiSearch mPoiSearch = PoiSearch.newInstance();
    private SuggestionSearch mSuggestionSearch = SuggestionSearch.newInstance();
    /**
     * One listener object serves both the POI search and the suggestion search.
     */
    private SearchListener poiSearchListener = new SearchListener();

    /**
     * Receives SDK callbacks and reads the outer searchListener each time a result arrives, so
     * changing that listener also affects requests already in flight.
     */
    private class SearchListener implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener
    {

        @Override
        public void onGetSuggestionResult(SuggestionResult result)
        {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result)
        {
            System.out.println("a");
            if (result.error != SearchResult.ERRORNO.NO_ERROR)
            {
            }
        }

        @Override
        public void onGetPoiResult(PoiResult result)
        {
            // When a listener is set it receives everything, including a null result or an error
            // result, and the local handling below is skipped.
            if(searchListener != null){
                searchListener.onGetPoiResult(result);
                return;
            }
            System.out.println("a");
            // Without a listener, a missing result, a not-found result and a successful result all
            // end here with nothing further done.
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)
            {
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR)
            {
                return;
            }
            // Ambiguous keyword: prints the cities the SDK suggests. With suggested cities A and B
            // the text reads "在A,B,找到结果", keeping a trailing comma.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD)
            {

                // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
                String strInfo = "在";
                for (CityInfo cityInfo : result.getSuggestCityList())
                {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                System.out.println(strInfo);
            }
        }

    }

    /**
     * The city is resolved through getCityName(City), so the name set here always comes from the
     * enum mapping.
     */
    public POISearch(City city, int maxRecords,POISearchListener listener )
    {
        super();
        cityName = getCityName(city);
        this.maxRecords = maxRecords;
        this.searchListener = listener;
    }

    public POISearch(City city,POISearchListener listener)
    {
        super();
        cityName = getCityName(city);
        this.searchListener = listener;
    }

    /**
     * Falls back to the Shanghai name for any value the switch does not match.
     */
    private String getCityName(City city)
    {
        String cityname = "上海";
        switch (city){
            case Shanghai:
                cityname="上海";
                break;
        }
        return cityname;
    }

    /**
     * Page 0 is the first page.
     */
    public boolean SearchPOI(String keyword)
    {
        return SearchPOI(keyword,0);
    }
    /**
     * Registers the listeners again on every call before searching, so results always come back to
     * SearchListener.
     */
    public boolean SearchPOI(String keyword,int pageNumber)
    {
        // 注册搜索事件监听
        mPoiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
        mSuggestionSearch.setOnGetSuggestionResultListener(poiSearchListener);

        // Returns the SDK's boolean from searchInCity; the actual results arrive later through
        // onGetPoiResult.
        return mPoiSearch
                .searchInCity((new PoiCitySearchOption())
                        .pageCapacity(maxRecords)
                        .city(cityName)
                        .keyword(keyword).pageNum(pageNumber));
    }

    public String getCityName()
    {
        return cityName;
    }

    /**
     * Takes effect on the next SearchPOI call and overrides the name derived from the City enum.
     */
    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public int getMaxRecords()
    {
        return maxRecords;
    }

    public void setMaxRecords(int maxRecords)
    {
        this.maxRecords = maxRecords;
    }

    public POISearchListener getSearchListener()
    {
        return searchListener;
    }

    public void setSearchListener(POISearchListener searchListener)
    {
        this.searchListener = searchListener;
    }

}
