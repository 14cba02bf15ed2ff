/*
 * Sends each game event to three analytics sinks in a fixed order: the Firebase wrapper first,
 * then AppsFlyer through trackEvent with a String-to-Object map, then the Facebook AppEventsLogger
 * with a Bundle. The Facebook step runs only when FacebookSdk reports it is initialized. Most
 * methods read the current user id from GDLib's stored user info rather than taking it as a
 * parameter, and most of them add it to a payload only when it is non-null. The two purchase
 * methods also fix the currency at TWD for AppsFlyer and Facebook and write an entry to
 * GDDebugSharedPreferences. Every method is static and keeps no state of its own.
 */
package com.gd.sdk.ad;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gd.sdk.GDLib;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.sp.GDDebugSharedPreferences;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class GDAD {

    /**
     * AppsFlyer gets a null value map here, and Facebook gets the bare event name with no
     * parameters.
     */
    public static void adFirstOpenEvent(Context context) {
        GDFirebaseAnalytics.getInstance().firstOpenEvent();
        AppsFlyerLib.getInstance().trackEvent(context, "gd_first_open",null);
        // When Facebook is not initialized, the event still reaches Firebase and AppsFlyer; only
        // the Facebook step is skipped.
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.newLogger(context).logEvent("gd_first_open");
        }
    }

    /**
     * The user id comes from the caller instead of GDLib, so a null userid leaves the key out of
     * both payloads. The roleLevel argument is sent under the key "servercode" to AppsFlyer and
     * Facebook.
     */
    public static void adStartGame(Context context, String roleId, String roleName, String roleLevel, String userid) {
        GDFirebaseAnalytics.getInstance().startGameEvent(roleId, roleName, roleLevel);
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleid",roleId);
        eventValue.put("rolename",roleName);
        eventValue.put("servercode",roleLevel);
        if (userid != null) {
            eventValue.put("userid",userid);
        }
        AppsFlyerLib.getInstance().trackEvent(context, "start_game", eventValue);
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid",userid);
            }
            bundle.putString("roleid",roleId);
            bundle.putString("rolename",roleName);
            bundle.putString("servercode",roleLevel);
            logger.logEvent("start_game", bundle);
        }
    }

    /**
     * Firebase gets both the id and the login type. The AppsFlyer map carries login_type, plus
     * userid when present, but the Facebook bundle carries only userid.
     */
    public static void adLoginEvent(Context context, String userid, String loginType) {
        GDFirebaseAnalytics.getInstance().loginEvent(userid, loginType);
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("login_type", loginType);
        if (userid != null) {
            eventValue.put("userid", userid);
        }
        AppsFlyerLib.getInstance().trackEvent(context,"af_login", eventValue);
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            logger.logEvent("af_login", bundle);
        }
    }

    public static void adCreateRole(Context context, String roleId, String roleName) {
        GDFirebaseAnalytics.getInstance().newRoleEvent(roleId, roleName);
        // Unlike the other role methods, this one puts userid into both payloads even when it is
        // null.
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleid", roleId);
        eventValue.put("rolename", roleName);
        eventValue.put("userid", userid);

        AppsFlyerLib.getInstance().trackEvent(context, "create_role", eventValue);
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            bundle.putString("roleid", roleId);
            bundle.putString("rolename", roleName);
            bundle.putString("userid", userid);
            logger.logEvent("create_role", bundle);
        }
    }

    /**
     * Follows the same pattern as adCreateRole with an added rolelevel entry, except that userid
     * is added only when non-null.
     */
    public static void adSaveRole(Context context, String roleId, String roleName, String roleLevel) {
        GDFirebaseAnalytics.getInstance().saveRoleEvent(roleId, roleName, roleLevel);
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleid", roleId);
        eventValue.put("rolename", roleName);
        eventValue.put("rolelevel", roleLevel);
        if (userid != null) {
            eventValue.put("userid", userid);
        }
        AppsFlyerLib.getInstance().trackEvent(context, "save_role", eventValue);
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            bundle.putString("roleid", roleId);
            bundle.putString("rolename", roleName);
            bundle.putString("rolelevel", roleLevel);
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            logger.logEvent("save_role", bundle);
        }
    }

    /**
     * With no known user id, AppsFlyer gets an empty map and Facebook gets an empty bundle.
     */
    public static void adEnterPayment(Context context) {
        GDFirebaseAnalytics.getInstance().enterSDKPayCenterEvent();
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> eventValue = new HashMap<>();
        if (userid != null) {
            eventValue.put("userid", userid);
        }
        AppsFlyerLib.getInstance().trackEvent(context, "enter_payment", eventValue);
        if (FacebookSdk.isInitialized()) {
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            AppEventsLogger.newLogger(context).logEvent("enter_payment", bundle);
        }
    }

    /**
     * The price is an int. AppsFlyer receives it under af_revenue, and the currency code on the
     * shared AppsFlyerLib instance is set to TWD just before trackEvent, so the revenue is
     * reported in that currency.
     */
    public static void adPurchaseEvent(Context context, int price) {
        GDFirebaseAnalytics.getInstance().purchaseEvent(price);
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_revenue", price);
        if (userid != null) {
            eventValue.put("userid", userid);
        }
        AppsFlyerLib.getInstance().setCurrencyCode("TWD");
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);

        // Records the purchase in the debug preferences; a price of 300 gives the description
        // "{epoint:300}".
        GDDebugSharedPreferences gdSharedPreferences = new GDDebugSharedPreferences(context);
        String gdMethodDesc = "{epoint:" + price + "}";
        gdSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE,GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN,gdMethodDesc);

        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid",userid);
            }
            // BigDecimal.valueOf(300) yields 300 with scale 0, which is logged as a purchase in
            // the ISO currency TWD along with the optional userid bundle.
            logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("TWD"), bundle);
        }
    }

    /**
     * Sends the same Firebase purchaseEvent and the same AppsFlyer af_purchase event as
     * adPurchaseEvent. The two paths differ only in the debug description, which for a price of
     * 300 here is "{event:thirdPurchase, epoint:300}".
     */
    public static void adWebPayEvent(Context context, int price) {
        GDFirebaseAnalytics.getInstance().purchaseEvent(price);
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> eventValue = new HashMap<>();
        if (userid != null) {
            eventValue.put("userid", userid);
        }
        eventValue.put("af_revenue", price);
        AppsFlyerLib.getInstance().setCurrencyCode("TWD");
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);

        GDDebugSharedPreferences gdSharedPreferences = new GDDebugSharedPreferences(context);
        String gdMethodDesc = "{event:thirdPurchase, epoint:" + price + "}";
        gdSharedPreferences.addRequiredMethod(GDDebugSharedPreferences.GD_AF_PURASE,GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN,gdMethodDesc);

        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid",userid);
            }
            logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("TWD"), bundle);
        }
    }

    /**
     * The same event name, "share", is used for AppsFlyer and Facebook, with the role id and name
     * in both payloads.
     */
    public static void adFacebookShareEvent(Context context, String roleId, String roleName) {
        GDFirebaseAnalytics.getInstance().shareSuccessEvent(roleId, roleName);

        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleid", roleId);
        eventValue.put("rolename", roleName);
        if (userid != null) {
            eventValue.put("userid", userid);
        }
        AppsFlyerLib.getInstance().trackEvent(context, "share", eventValue);
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            bundle.putString("roleid", roleId);
            bundle.putString("rolename", roleName);
            logger.logEvent("share", bundle);
        }
    }

    public static void adRegNewAccountEvent(Context context, int registrationType, String roleId, String roleName) {
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        // A registrationType of 0 selects the phone key, and any other value, such as 1 or -1,
        // selects the email key. That one key is then the event name on all three sinks.
        String eventKey = registrationType == 0 ? "gd_child_reg_phone" : "gd_child_reg_email";
        GDFirebaseAnalytics.getInstance().regNewAccountEvent(userid, eventKey,roleId, roleName);

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleid", roleId);
        eventValue.put("rolename", roleName);
        if (userid != null) {
            eventValue.put("userid", userid);
        }
        AppsFlyerLib.getInstance().trackEvent(context, eventKey, eventValue);
        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            bundle.putString("roleid", roleId);
            bundle.putString("rolename", roleName);
            logger.logEvent(eventKey, bundle);
        }
    }

    /**
     * Forwards a game-defined event. The caller's map is used and changed in place, so it must be
     * mutable; after the call it also holds the userid entry.
     */
    public static void adGameEvent(Context context, String eventKey, Map<String, Object> eventValue) {
        String userid = GDLib.getInstance().getUserInfo(context).getUserid();
        // A null map is replaced so the userid entry can still be added.
        if(eventValue == null){
            eventValue = new HashMap<>();
        }
        eventValue.put("userid", userid);
        // an "af_key" entry is appended to the event name
        String finalEventKey = eventKey;
        if(eventValue.containsKey("af_key")){
            // For eventKey "level_up" with af_key 5 the name becomes "level_up_5". The af_key
            // entry itself stays in the map sent to AppsFlyer.
            finalEventKey = eventKey + "_"+eventValue.get("af_key");
        }
        AppsFlyerLib.getInstance().trackEvent(context, finalEventKey, eventValue);

        if (FacebookSdk.isInitialized()) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            if (userid != null) {
                bundle.putString("userid", userid);
            }
            // Facebook receives only the userid; the other entries of eventValue are not copied
            // into the bundle.
            logger.logEvent(finalEventKey, bundle);
        }
    }
}
