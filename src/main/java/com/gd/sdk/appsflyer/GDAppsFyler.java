/*
 * Sets up AppsFlyer attribution and app-invite tracking, and builds invite links. init registers a
 * conversion listener whose callbacks share static state: onAppOpenAttribution merges attribution
 * data into sAfConversionMap and raises isAfOneLinkOpenApp. onConversionDataSuccess then reads
 * that flag to decide whether to store a new invite record in GDAFActiveInviteSharedPreferences
 * before it starts GDActiveInviteService. buildInviteLink works independently of init and reports
 * its result asynchronously through BuildInviteLinkListener. The two base64 helpers wrap Android's
 * Base64 with NO_WRAP.
 */
package com.gd.sdk.appsflyer;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.gd.sdk.GDLib;
import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

public class GDAppsFyler {
    private static final String TAG = "GDSDK_AppsFlyer";

    /**
     * Null until init runs, and each init call replaces it with an empty map. Both listener
     * callbacks add to it, and nothing in this class clears it.
     */
    public static Map<String, Object> sAfConversionMap;
    /**
     * Set to true by onAppOpenAttribution whenever it receives a non-empty map; this class never
     * resets it to false.
     */
    public static boolean isAfOneLinkOpenApp = false;
    /**
     * Becomes true once onConversionDataSuccess reaches the service start. After that, later
     * conversion results are only logged.
     */
    private static boolean isCheckAFInvite = false;

    public interface BuildInviteLinkListener {
        void onResult(boolean isSuccess, String inviteLink, String msg);
    }

    /**
     * The key read from resources is stored in the config preferences before the empty check, so
     * an empty key is saved as well. With an empty key, AppsFlyer is not initialized and the debug
     * record holds an error message instead.
     */
    public static void init(Context context) {
        sAfConversionMap = new HashMap<>();
        String key = ResLoader.getString(context, "gd_appsflyer_key");
        GDLib.getInstance().getConfigSP(context).setAppsflyerKey(key);
        if (!key.isEmpty()) {
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                    for (String attrName : conversionDataMap.keySet()) {
                        Log.d(TAG, "onConversionDataSuccess:attribute: " + attrName + " = " + conversionDataMap.get(attrName));
                    }
                    if (isCheckAFInvite)
                        return;
                    Log.i(TAG, "onConversionDataSuccess: isAfOneLinkOpenApp = {" + isAfOneLinkOpenApp + "}");
                    // This relies on onAppOpenAttribution having run first. If conversion data
                    // arrives before it, the flag is still false, so no invite record is stored,
                    // although the service is still started.
                    if (isAfOneLinkOpenApp) {                //check open from af invite link, if from app invite call back
                        //get invite_event_key value
                        sAfConversionMap.putAll(conversionDataMap);
                        // A missing key gives null, and savedKey.equals(null) is false, so a null
                        // key never counts as already saved. A non-String value would make this
                        // cast throw.
                        String inviteEventKey = (String) sAfConversionMap.get("invite_event_key");
                        Log.i(TAG, "inviteEventKey: {" + inviteEventKey + "}");
                        //check same event key
                        GDAFActiveInviteSharedPreferences gdAFActiveInviteSP = new GDAFActiveInviteSharedPreferences(context);
                        boolean isKeySaved = false;
                        // A linear scan over the saved keys, with the same effect as a containsKey
                        // lookup when the key is non-null.
                        for (String savedKey : gdAFActiveInviteSP.getCacheMap().keySet()) {
                            if (savedKey.equals(inviteEventKey)) {
                                isKeySaved = true;
                                break;
                            }
                        }
                        Log.i(TAG, "isKeySaved = {" + isKeySaved + "}");
                        //check over same key
                        if (isKeySaved)
                            return;
                        //build call back bean
                        CacheBean cacheBean = new CacheBean();
                        // Reaching this line means the key is new. The early return above skips
                        // both the service start and setting isCheckAFInvite, so a repeated key
                        // lets later callbacks run this check again.
                        cacheBean.mEventKey = inviteEventKey;
                        cacheBean.mCallbackBean = Util.buildCallBackBean(context);
                        //save cacheMap
                        gdAFActiveInviteSP.saveCacheBeanToMap(cacheBean);
                    }
                    //active
                    GDActiveInviteService.startActionCallBack(context);
                    // Set only after the service start, so a callback that returned early does not
                    // block later ones.
                    isCheckAFInvite = true;
                }

                @Override
                public void onConversionDataFail(String errorMsg) {
                    Log.e(TAG, "onConversionDataFail: " + errorMsg);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    //        check open from af invite
                    sAfConversionMap.putAll(attributionData);
                    for (String attrName : attributionData.keySet()) {
                        Log.d(TAG, "onAppOpenAttribution:attribute: " + attrName + " = " + attributionData.get(attrName));
                    }
                    // An empty map adds nothing and leaves the flag unchanged.
                    if (attributionData.size() != 0) {
                        isAfOneLinkOpenApp = true;
                    }
                }

                @Override
                public void onAttributionFailure(String errorMsg) {
                    Log.e(TAG, "onAttributionFailure: " + errorMsg);
                }
            };
            AppsFlyerLib.getInstance().setDebugLog(true);
            AppsFlyerLib.getInstance().init(key, conversionListener, context);

            // Starts empty so that a failed resource lookup still leaves a usable value. Only the
            // exact value "0" skips setAppInviteOneLink; any other value, including this empty
            // default, is passed through.
            String appInviteOneLinkId = "";
            try {
                appInviteOneLinkId = ResLoader.getString(context, "gd_app_invite_one_link_id");
            } catch (Exception e) {
                Log.e(TAG, "沒找到 gd_app_invite_one_link_id值，AF邀請功能受限。");
            }
            if (appInviteOneLinkId.equals("0")) {
                Log.i(TAG, "appInviteOneLinkId為0，AF邀請不啟用，功能受限。");
            } else {
                AppsFlyerLib.getInstance().setAppInviteOneLink(appInviteOneLinkId);
            }

            // Called after the listener and the invite one-link are set, so tracking starts with
            // both in place.
            AppsFlyerLib.getInstance().startTracking(context);

            GDDebugSharedPreferences gdSharedPreferences = new GDDebugSharedPreferences(context);
            // With key "abc" the debug description is "{key:abc, event:init}".
            String gdMethodDesc = "{key:" + key + ", event:init}";
            gdSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN, gdMethodDesc);
        } else {
            GDDebugSharedPreferences gdSharedPreferences = new GDDebugSharedPreferences(context);
            String gdMethodDesc = "{媒体数据出错！！请联系我方技术}";
            gdSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_INIT, GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN, gdMethodDesc);
        }
    }

    /**
     * Every argument becomes a link field; invite_event_value is added only when it is non-null
     * and non-empty. The listener is called on both outcomes without a null check, so it must not
     * be null.
     */
    public static void buildInviteLink(Context context, String inviterUID, String inviterServerCode,
                                       String inviterRoleId, String inviterRoleName,
                                       String inviteEventKey, String inviteEventValue,
                                       String channel, String inviteMachineId,
                                       BuildInviteLinkListener buildInviteLinkListener) {
        //设置参数
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(context);

        linkGenerator.setReferrerUID(inviterUID);               //邀请者ID
        linkGenerator.setChannel(channel);                      //分享邀请的渠道
        linkGenerator.addParameter("inviter_server_code", inviterServerCode);  //邀请者区服号
        linkGenerator.addParameter("inviter_role_id", inviterRoleId);                  //邀请者角色ID
        linkGenerator.addParameter("inviter_role_name", inviterRoleName);              //邀请者角色名
        linkGenerator.addParameter("invite_event_key", inviteEventKey);
        if (inviteEventValue != null && !inviteEventValue.isEmpty()) {
            linkGenerator.addParameter("invite_event_value", inviteEventValue);
        }//此参数选填
        linkGenerator.addParameter("invite_machine_id", inviteMachineId);             //邀请者机器码

        //get AF link
        linkGenerator.generateLink(context, new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String s) {
                Log.i(TAG, "生成AppsFlyer邀請鏈接成功。");
                // A short link with no query string is trimmed and gets ?af_force_deeplink=true
                // appended. A link that already has a "?" is passed through unchanged.
                if (!s.contains("?")) {
                    Log.i(TAG, "AF生成短鏈接，添加af_force_deeplink=true");
                    s = s.trim().replace("\\r", "").replace("\\n", "") + "?af_force_deeplink=true";
                }
                buildInviteLinkListener.onResult(true, s, "Build Invite Link Success");

                //track invite
                ShareInviteHelper.trackInvite(context.getApplicationContext(), channel, null);
            }

            @Override
            public void onResponseError(String s) {
                Log.e(TAG, "onResponseError: {" + s + "}");
                // On failure the listener gets a null link, and the error text is passed as the
                // message.
                buildInviteLinkListener.onResult(false, null, s);
            }
        });
    }

    public static String base64Encode(String str) {
        // getBytes uses the platform default charset, and NO_WRAP keeps the output on one line, so
        // "abc" becomes "YWJj".
        return new String(Base64.encode(str.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Malformed input is caught and turned into "", so an empty result can mean either empty input
     * or a failed decode.
     */
    public static String base64Decode(String str) {
        String b64Val;
        try {
            b64Val = new String(Base64.decode(str.getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            b64Val = "";
        }
        return b64Val;
    }
}
