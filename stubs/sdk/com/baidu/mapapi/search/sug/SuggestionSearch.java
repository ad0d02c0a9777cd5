/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search.sug.SuggestionSearch). The tree only
 * creates it and sets its listener and never sends a request, so the listener is never called (a
 * request would find no result: there is no search server here).
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }
}
