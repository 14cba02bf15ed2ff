/*
 * Stand-in for the Facebook SDK's event logger: it logs what it receives under the tag "Facebook".
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, new Bundle());
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("Facebook", "logEvent " + eventName + " " + toMap(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i("Facebook", "logPurchase " + purchaseAmount + " " + currency + " " + toMap(parameters));
    }

    /**
     * Only logs; a null bundle throws here, though Facebook's logger accepts null parameters.
     */
    private static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new TreeMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }
}
