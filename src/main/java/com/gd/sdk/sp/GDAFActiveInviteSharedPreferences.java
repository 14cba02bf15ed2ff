package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.gd.sdk.appsflyer.dto.CacheBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The invites that opened the game, by invite_event_key, kept as JSON until the game server has
 * been called back and after, so that one invite is never cached twice.
 */
public class GDAFActiveInviteSharedPreferences {
    private static final String SP_NAME = "gd_af_active_invite";
    private static final String KEY_CACHE_MAP = "cache_map";
    private static final Gson GSON = new Gson();
    private final SharedPreferences mSP;

    public GDAFActiveInviteSharedPreferences(Context context) {
        mSP = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public Map<String, CacheBean> getCacheMap() {
        return GSON.fromJson(mSP.getString(KEY_CACHE_MAP, "{}"), new TypeToken<HashMap<String, CacheBean>>() {}.getType());
    }

    public void saveCacheBeanToMap(CacheBean cacheBean) {
        Map<String, CacheBean> cacheMap = getCacheMap();
        cacheMap.put(cacheBean.mEventKey, cacheBean);
        mSP.edit().putString(KEY_CACHE_MAP, GSON.toJson(cacheMap)).apply();
    }
}
