/*
 * Gson-mapped holder for a string array read from the JSON field searchResultList; the no-arg
 * constructor leaves the array null until it is set.
 */
package com.talvomex.hoenickf.doppelreim.model;

import com.google.gson.annotations.SerializedName;

public class ReimsList {
    @SerializedName("searchResultList")
    String[] searchResultList;

    public ReimsList() {
    }

    public String[] getSearchResultList() {
        return searchResultList;
    }

    public void setSearchResultList(String[] searchResultList) {
        this.searchResultList = searchResultList;
    }
}
