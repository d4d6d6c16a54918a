/*
 * Write-only request holding a single page value as a string.
 */
package com.evvidor.seminarma.models.model;

public class DynamicalLinkRequest {
    private String page;

    public void setPage(String page) {
        this.page = page;
    }
}
