/*
 * Stand-in for the AppsFlyer SDK (an ad-attribution service): the members the SDK calls, logging
 * what it receives under the tag "AppsFlyer".
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();
    private AppsFlyerConversionListener mConversionListener;
    private String mAppInviteOneLink;
    private String mCurrencyCode;

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        mConversionListener = conversionListener;
        Log.i(TAG, "init " + key);
        return this;
    }

    public void setDebugLog(boolean debugLog) {
    }

    public void setAppInviteOneLink(String oneLinkId) {
        mAppInviteOneLink = oneLinkId;
    }

    /** The invite one-link id, or null when none was set. */
    public String getAppInviteOneLink() {
        return mAppInviteOneLink;
    }

    /** The currency of the af_revenue that later events carry. */
    public void setCurrencyCode(String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    /**
     * An Activity opened with a link is attributed to it: the link's query parameters go to
     * onAppOpenAttribution and, with af_status Non-organic, to onConversionDataSuccess. Any other
     * start is Organic.
     */
    public void startTracking(Context context) {
        Log.i(TAG, "startTracking");
        Uri link = context instanceof Activity ? ((Activity) context).getIntent().getData() : null;
        Map<String, Object> conversionData = new HashMap<>();
        if (link != null) {
            Map<String, String> attributionData = new HashMap<>();
            for (String name : link.getQueryParameterNames()) {
                attributionData.put(name, link.getQueryParameter(name));
            }
            mConversionListener.onAppOpenAttribution(attributionData);
            conversionData.putAll(attributionData);
        }
        conversionData.put("af_status", link != null ? "Non-organic" : "Organic");
        mConversionListener.onConversionDataSuccess(conversionData);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        boolean hasRevenue = eventValues != null && eventValues.containsKey("af_revenue");
        Log.i(TAG, "trackEvent " + eventName + " " + (eventValues == null ? "{}" : new TreeMap<>(eventValues))
                + (hasRevenue ? " " + mCurrencyCode : ""));
    }
}
