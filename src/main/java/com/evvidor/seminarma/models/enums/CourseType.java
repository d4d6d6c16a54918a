/*
 * Ties each content type to the string code it is looked up by, and gives each a display label
 * through toString rather than its constant name.
 */
package com.evvidor.seminarma.models.enums;

import java.util.HashMap;

public enum CourseType {
    Video("video"),
    Sound("sound"),
    Text("text"),
    PRODUCT("PACK"),
    SEMINAR("SEMINAR");
    private String value;
    private static HashMap<String, CourseType> mappings;

    /**
     * Built lazily since constructors run before static initializers; with no initializer on the
     * field, entries added during construction survive.
     */
    private static HashMap<String, CourseType> getMappings() {
        if (mappings == null) {
            synchronized (CourseType.class) {
                if (mappings == null) {
                    mappings = new HashMap<String, CourseType>();
                }
            }
        }
        return mappings;
    }

    CourseType(String value) {
        this.value = value;
        getMappings().put(value, this);
    }


    public String getValue() {
        return value;
    }

    public String toString() {
        switch (this) {
            case Video:
                return "ویدیو";
            case Sound:
                return "فایل صوتی";
            case Text:
                return "متن";
            case PRODUCT:
                return "محصولات";
            case SEMINAR:
                return "سمینار";
            default:
                return "ویدیو";
        }
    }

    /**
     * Exact, case-sensitive match on the code, so "video" gives Video and "PACK" gives PRODUCT;
     * unknown or null codes give null.
     */
    public static CourseType forValue(String value) {
        return getMappings().get(value);
    }
}
