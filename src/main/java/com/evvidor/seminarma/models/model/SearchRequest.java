/*
 * Write-only request holding one search keyword as a string.
 */
package com.evvidor.seminarma.models.model;

public class SearchRequest {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
