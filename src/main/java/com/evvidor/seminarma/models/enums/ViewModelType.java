/*
 * Maps integer codes 1 to 3 to course, banner and rectangle view models.
 */
package com.evvidor.seminarma.models.enums;

import java.util.HashMap;

public enum ViewModelType {
    Course(1),
    Banner(2),
    Rectangle(3);
    private int intValue;
    private static HashMap<Integer, ViewModelType> mappings;

    /**
     * Lazy so the map exists when constructors, which run before static initializers, add to it.
     */
    private static HashMap<Integer, ViewModelType> getMappings() {
        if (mappings == null) {
            synchronized (ViewModelType.class) {
                if (mappings == null) {
                    mappings = new HashMap<Integer, ViewModelType>();
                }
            }
        }
        return mappings;
    }

    ViewModelType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }


    public int getValue() {
        return intValue;
    }

    public static ViewModelType forValue(Integer value) {
        // Null falls back to 1, giving Course; codes other than 1 to 3 give null.
        return getMappings().get(value == null ? 1 : value);
    }
}
