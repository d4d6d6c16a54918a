/*
 * Pairs each category listing with the relative API path it is keyed by; toString gives a display
 * label, and forValue finds a category from its path.
 */
package com.evvidor.seminarma.models.enums;

import java.util.HashMap;

public enum ViewType{
    Free("api/category/freeMobile"),
    POST("api/category/productMobile"),
    DOWNLOAD("api/category/download"),
    CLUP("api/category/clupMember"),
    SEMINAR("api/category/seminarMobile"),
    SPESIVE("api/category/specialUser");
    private String value;
    private static HashMap<String, ViewType> mappings;

    /**
     * Lazy so the map exists when constructors, which run before static initializers, add to it.
     */
    private static HashMap<String, ViewType> getMappings() {
        if (mappings == null) {
            synchronized (ViewType.class) {
                if (mappings == null) {
                    mappings = new HashMap<String, ViewType>();
                }
            }
        }
        return mappings;
    }

    ViewType(String value) {
        this.value = value;
        getMappings().put(value, this);
    }


    public String getValue() {
        return value;
    }

    /**
     * Every constant has its own case, so the default branch only completes the switch and returns
     * the same label as Free.
     */
    public String toString() {
        switch (this) {
            case Free:
                return "آموزش های رایگان";
            case POST:
                return "محصولات پستی";
            case DOWNLOAD:
                return "دوره های دانلودی";
            case CLUP:
                return "کلوپ دانشجویان";
            case SEMINAR:
                return "سمینارهای آموزشی";
            case SPESIVE:
                return "اعضای ویژه";
            default:
                return "آموزش های رایگان";
        }
    }

    public static ViewType forValue(String value) {
        // Needs the exact path string, e.g. "api/category/download" gives DOWNLOAD; other strings
        // give null.
        return getMappings().get(value);
    }
}
