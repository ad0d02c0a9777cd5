/*
 * Stand-in for the Baidu search SDK's SuggestionSearch. The tree never sends a suggestion request,
 * so the listener is never called.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
    }
}
