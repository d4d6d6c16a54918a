/*
 * Wraps a single Fields object, which it exposes through one getter.
 */
package com.evvidor.seminarma.models.model;

public class AllFeilds {
    private Fields fields;

    public Fields getFields() {
        return fields;
    }
}
