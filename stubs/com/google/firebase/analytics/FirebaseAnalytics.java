/*
 * Stand-in for Firebase Analytics (not served from Maven Central): it logs each event it receives
 * under the tag "Firebase".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> map = new TreeMap<>();
        for (String key : params.keySet()) {
            map.put(key, params.get(key));
        }
        Log.i("Firebase", "logEvent " + name + " " + map);
    }
}
