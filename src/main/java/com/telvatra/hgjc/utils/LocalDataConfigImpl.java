/*
 * Keeps string and boolean values in one private SharedPreferences file named local_data, behind
 * one eagerly created instance. Each call fetches the file again through App.getInstance(), so the
 * application object must exist before the first read or write.
 */
package com.telvatra.hgjc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvatra.hgjc.App;

/** Small values kept across restarts, in the app's SharedPreferences. */
public class LocalDataConfigImpl {
    private static final LocalDataConfigImpl INSTANCE = new LocalDataConfigImpl();

    public static LocalDataConfigImpl getLocalDataConfigImpl() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return App.getInstance().getSharedPreferences("local_data", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void setString(String key, String value) {
        // apply() writes to disk in the background, but a following getString already sees the new
        // value.
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
