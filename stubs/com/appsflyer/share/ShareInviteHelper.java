/*
 * Stand-in for the AppsFlyer SDK's invite helper (see AppsFlyerLib).
 */
package com.appsflyer.share;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ShareInviteHelper {

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator();
    }

    /**
     * Only logs; AppsFlyer records this invite event.
     */
    public static void trackInvite(Context context, String channel, Map<String, String> eventData) {
        Log.i("AppsFlyer", "trackInvite " + channel + " " + eventData);
    }
}
