package com.weixin.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file behind static getters and putters. App gives it the
 * application context at start; a put of null removes the key.
 */
public class SharedUtil {

    private static SharedPreferences sharedPreferences;

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("weishangpro", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    public static int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
