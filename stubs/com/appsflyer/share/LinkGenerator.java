/*
 * Stand-in for the AppsFlyer SDK's invite link generator: it builds the long link itself.
 */
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {
    private final Map<String, String> mParameters = new LinkedHashMap<>();

    public LinkGenerator setReferrerUID(String referrerUID) {
        return addParameter("af_referrer_uid", referrerUID);
    }

    public LinkGenerator setChannel(String channel) {
        return addParameter("af_channel", channel);
    }

    public LinkGenerator addParameter(String key, String value) {
        mParameters.put(key, value);
        return this;
    }

    /**
     * This stub answers the listener at once with a long link it builds itself, whereas
     * AppsFlyer's generator requests the link from its server.
     */
    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        String oneLinkId = AppsFlyerLib.getInstance().getAppInviteOneLink();
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            listener.onResponseError("No invite one-link id is set");
            return;
        }
        Uri.Builder link = Uri.parse("https://app.onelink.me/" + oneLinkId).buildUpon()
                .appendQueryParameter("pid", "af_app_invites");
        for (Map.Entry<String, String> parameter : mParameters.entrySet()) {
            link.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        listener.onResponse(link.build().toString());
    }
}
