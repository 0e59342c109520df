/*
 * Holds one search history entry: the searched text and a count kept as a string, so callers must
 * parse the count themselves before doing arithmetic.
 */
package com.garveria.jsz.savepatient.entity;

public class SearchHisBean {

    /**
     * count : 12
     * searchContent : 小麻科手术
     */

    private String count;
    private String searchContent;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
