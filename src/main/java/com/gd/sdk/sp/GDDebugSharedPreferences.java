package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Debug records of the SDK calls a game made: the latest call of each method, by the method's key.
 */
public class GDDebugSharedPreferences {
    public static final String SP_NAME = "gd_debug";
    public static final String GD_AF_INIT = "gd_af_init";
    public static final String GD_AF_INIT_EXPLAIN = "AppsFlyer init";
    public static final String GD_AF_PURASE = "gd_af_purase";
    public static final String GD_AF_PURASE_EXPLAIN = "AppsFlyer purchase";
    private final SharedPreferences mSP;

    public GDDebugSharedPreferences(Context context) {
        mSP = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void addRequiredMethod(String method, String explain, String desc) {
        mSP.edit().putString(method, explain + " " + desc).apply();
    }
}
