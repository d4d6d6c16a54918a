/*
 * Reads and writes single values in the app's default SharedPreferences, fetching the preferences
 * object on every call and committing each write as its own edit with apply. putObject and
 * getObject lie on top of putString and getString, so an object is stored under its key as Gson
 * JSON text.
 */
package com.evvidor.seminarma.others.tools;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evvidor.seminarma.ApplicationLoader;
import com.google.gson.Gson;

/**
 * The app's stored settings: the default SharedPreferences of the application context. Objects
 * are stored as their Gson JSON text.
 */
public class Prefs {

    /**
     * One Gson instance for all object reads and writes.
     */
    private static final Gson gson = new Gson();

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationLoader.applicationContext);
    }

    public static void putString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // get straight after already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static void putObject(String key, Object value) {
        // A null value is stored as the JSON text null, which getObject turns back into null.
        putString(key, gson.toJson(value));
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static <T> T getObject(String key, Class<T> classOfT) {
        String json = getString(key, null);
        if (json == null) return null;
        // Gson throws a JsonSyntaxException when the stored text is not JSON that fits classOfT.
        return gson.fromJson(json, classOfT);
    }
}
