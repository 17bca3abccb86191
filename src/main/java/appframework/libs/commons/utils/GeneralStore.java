/*
 * Wraps one SharedPreferences object in typed getters and setters; subclasses choose the file and
 * use prefs directly. Each put opens its own editor and applies it, so several puts are separate
 * writes rather than one batch.
 */
package appframework.libs.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key-value store over one SharedPreferences file: the app's default file or a named one.
 * Writes are applied asynchronously; reads see them at once.
 */
public class GeneralStore {
    protected final SharedPreferences prefs;

    protected GeneralStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * The app's default file (the one PreferenceManager names).
     */
    public static GeneralStore getDefault(Context context) {
        return getInstance(context, defaultFileName(context));
    }

    public static GeneralStore getInstance(Context context, String fileName) {
        return new GeneralStore(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    protected static String defaultFileName(Context context) {
        // e.g. package com.example.app gives com.example.app_preferences.
        return context.getPackageName() + "_preferences";
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * A crash right after apply may lose the value, since the file is written later.
     */
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
