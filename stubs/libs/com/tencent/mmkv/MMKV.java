// Stand-in for MMKV (com.tencent.mmkv): pure Java, kept in the app's SharedPreferences file "mmkv" instead of the native store.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;

    private MMKV() {
    }

    /** the store of the application given to initialize */
    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultInstance = null;
        // Nothing is ever written under the returned folder; values live in the SharedPreferences
        // file "mmkv", not in the native files MMKV keeps there.
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV();
        }
        return defaultInstance;
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            return prefs().edit().remove(key).commit();
        }
        return prefs().edit().putString(key, value).commit();
    }

    public String decodeString(String key) {
        return prefs().getString(key, null);
    }

    public MMKV remove(String key) {
        prefs().edit().remove(key).commit();
        return this;
    }

    public void clearAll() {
        prefs().edit().clear().commit();
    }
}
