/*
 * Stand-in for the Facebook SDK (an ad service, not rebuilt here): it is initialized once the
 * game calls sdkInitialize.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static boolean sInitialized;

    public static void sdkInitialize(Context context) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
