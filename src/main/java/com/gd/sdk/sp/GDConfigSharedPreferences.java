/*
 * Writes the AppsFlyer key into the private gd_config preferences file; this class has no getter
 * for it.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's config store.
 */
public class GDConfigSharedPreferences {
    private static final String SP_NAME = "gd_config";
    private static final String KEY_APPSFLYER_KEY = "appsflyer_key";
    private final SharedPreferences mSP;

    public GDConfigSharedPreferences(Context context) {
        mSP = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setAppsflyerKey(String appsflyerKey) {
        // apply() updates memory at once and writes the file in the background.
        mSP.edit().putString(KEY_APPSFLYER_KEY, appsflyerKey).apply();
    }
}
