/*
 * Carries the history entry's text in queryString for the new search.
 */
package com.veldatia.food.model.event;

/**
 * 用一条搜索历史再次搜索
 */
public class SearchEvent {

    public String queryString;

    public SearchEvent(String queryString) {
        this.queryString = queryString;
    }
}
