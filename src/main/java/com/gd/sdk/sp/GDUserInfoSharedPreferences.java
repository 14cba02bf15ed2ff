/*
 * Keeps the player's userid in the private gd_user_info preferences file.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in player. The SDK's login stores the userid through setUserid.
 */
public class GDUserInfoSharedPreferences {
    private static final String SP_NAME = "gd_user_info";
    private static final String KEY_USERID = "userid";
    private final SharedPreferences mSP;

    public GDUserInfoSharedPreferences(Context context) {
        mSP = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getUserid() {
        // This is null until setUserid has stored a value, so callers must allow for no player.
        return mSP.getString(KEY_USERID, null);
    }

    public void setUserid(String userid) {
        // Passing null removes the key, and getUserid then returns null again.
        mSP.edit().putString(KEY_USERID, userid).apply();
    }
}
