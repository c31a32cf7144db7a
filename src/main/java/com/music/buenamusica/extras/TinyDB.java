package com.music.buenamusica.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Small wrapper over the default SharedPreferences; lists of objects are stored as JSON strings.
 */
public class TinyDB {

    private SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Reads a list saved with putListObject; an absent key gives an empty list.
     */
    public <T> ArrayList<T> getListObject(String key, Class<T> mClass) {
        return new Gson().fromJson(preferences.getString(key, "[]"),
                TypeToken.getParameterized(ArrayList.class, mClass).getType());
    }

    public void putListObject(String key, ArrayList<?> objArray) {
        putString(key, new Gson().toJson(objArray));
    }
}
