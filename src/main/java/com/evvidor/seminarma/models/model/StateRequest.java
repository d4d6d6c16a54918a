/*
 * Write-only request holding a single int stateId.
 */
package com.evvidor.seminarma.models.model;

public class StateRequest {
    private int stateId;

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }
}
