/*
 * Posts each cached invite that still holds a call-back body to the game server as JSON, and
 * clears that body once the server answers 2xx, so a later run skips it. startActionCallBack
 * queues the work, and onHandleIntent runs it on the IntentService's worker thread. It reads the
 * cache through GDAFActiveInviteSharedPreferences and writes each success back through it. An
 * invite whose call throws, or gets an answer outside 2xx, keeps its body and is tried again on
 * the next run.
 */
package com.gd.sdk.appsflyer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.gd.sdk.util.ResLoader;
import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls the game server back with each cached invite that has not been called back yet. An invite
 * whose call fails stays for the next start.
 */
public class GDActiveInviteService extends IntentService {
    private static final String TAG = "GDSDK_InviteService";

    public GDActiveInviteService() {
        super("GDActiveInviteService");
    }

    public static void startActionCallBack(Context context) {
        context.startService(new Intent(context, GDActiveInviteService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GDAFActiveInviteSharedPreferences sp = new GDAFActiveInviteSharedPreferences(this);
        // The URL is the app string resource gd_invite_callback_url; a missing resource throws
        // here, before any invite is sent.
        String url = ResLoader.getString(this, "gd_invite_callback_url");
        for (CacheBean cacheBean : sp.getCacheMap().values()) {
            // A null body marks an invite that was already called back; its entry stays in the map
            // so its key remains recorded.
            if (cacheBean.mCallbackBean == null)
                continue;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new Gson().toJson(cacheBean.mCallbackBean).getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                Log.i(TAG, "callback " + cacheBean.mEventKey + ": HTTP " + code);
                // Only a 2xx status counts: 200/100 is 2, while 404/100 is 4, so that invite stays
                // queued.
                if (code / 100 == 2) {
                    cacheBean.mCallbackBean = null;
                    // Rewrites the whole stored map, with this entry replaced under its key.
                    sp.saveCacheBeanToMap(cacheBean);
                }
            } catch (Exception e) {
                Log.e(TAG, "callback " + cacheBean.mEventKey + " failed, kept for the next start: " + e);
            }
        }
    }
}
