/*
 * Maps integer codes 1 and 2 to reply states; forValue returns null for null or any unknown code.
 */
package com.evvidor.seminarma.models.enums;

import java.util.HashMap;

public enum CommentType {
    REPLY(1),
    UNREPLY(2)
    ;

    private int intValue;
    private static HashMap<Integer, CommentType> mappings;
    /**
     * Built lazily because constructors run before static initializers; the field has no
     * initializer, so entries put during construction are kept.
     */
    private static HashMap<Integer, CommentType> getMappings() {
        if (mappings == null) {
            synchronized (CommentType.class) {
                if (mappings == null) {
                    mappings = new HashMap<Integer, CommentType>();
                }
            }
        }
        return mappings;
    }

    CommentType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    public static CommentType forValue(Integer value) {
        return getMappings().get(value == null ? 0 : value);
    }
}
