/*
 * Maps integer codes 1 to 3 to image, video and audio gallery items.
 */
package com.evvidor.seminarma.models.enums;

import java.util.HashMap;

public enum GallaryType {
    Image(1),
    Video(2),
    Audio(3);
    private int intValue;
    private static HashMap<Integer, GallaryType> mappings;
    /**
     * Lazy so the map exists when constructors, which run before static initializers, add to it.
     */
    private static HashMap<Integer, GallaryType> getMappings() {
        if (mappings == null) {
            synchronized (GallaryType.class) {
                if (mappings == null) {
                    mappings = new HashMap<Integer, GallaryType>();
                }
            }
        }
        return mappings;
    }

    GallaryType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }


    public int getValue() {
        return intValue;
    }

    public static GallaryType forValue(Integer value) {
        // Null becomes 0, which has no entry, so null comes back.
        return getMappings().get(value == null ? 0 : value);
    }
}
