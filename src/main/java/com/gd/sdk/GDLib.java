package com.gd.sdk;

import android.content.Context;

import com.gd.sdk.sp.GDConfigSharedPreferences;
import com.gd.sdk.sp.GDUserInfoSharedPreferences;

/**
 * The SDK's entry point: gives the stored player and the config store.
 */
public class GDLib {
    private static final GDLib sInstance = new GDLib();

    public static GDLib getInstance() {
        return sInstance;
    }

    /**
     * The player that the SDK's login stored; getUserid() is null when nobody is logged in.
     */
    public GDUserInfoSharedPreferences getUserInfo(Context context) {
        return new GDUserInfoSharedPreferences(context);
    }

    public GDConfigSharedPreferences getConfigSP(Context context) {
        return new GDConfigSharedPreferences(context);
    }
}
