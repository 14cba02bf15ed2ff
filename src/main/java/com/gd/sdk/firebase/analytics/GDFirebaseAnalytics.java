/*
 * Turns the SDK's game events into Firebase Analytics events through one shared instance. init
 * must run before any event method, because each one goes through mFirebaseAnalytics, which stays
 * null until then and would throw NullPointerException. Most methods pass name and value string
 * pairs to logEvent, which packs them into a Bundle; purchaseEvent builds its own Bundle with a
 * numeric value.
 */
package com.gd.sdk.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the SDK's game events to Firebase Analytics. The game calls init once at start.
 */
public class GDFirebaseAnalytics {
    private static final GDFirebaseAnalytics sInstance = new GDFirebaseAnalytics();
    private FirebaseAnalytics mFirebaseAnalytics;

    public static GDFirebaseAnalytics getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void firstOpenEvent() {
        logEvent("gd_first_open");
    }

    public void startGameEvent(String roleId, String roleName, String roleLevel) {
        // The third argument is logged under the key servercode.
        logEvent("start_game", "roleid", roleId, "rolename", roleName, "servercode", roleLevel);
    }

    public void loginEvent(String userid, String loginType) {
        logEvent("login", "userid", userid, "login_type", loginType);
    }

    public void newRoleEvent(String roleId, String roleName) {
        logEvent("create_role", "roleid", roleId, "rolename", roleName);
    }

    public void saveRoleEvent(String roleId, String roleName, String roleLevel) {
        logEvent("save_role", "roleid", roleId, "rolename", roleName, "rolelevel", roleLevel);
    }

    public void enterSDKPayCenterEvent() {
        logEvent("enter_payment");
    }

    public void purchaseEvent(int price) {
        Bundle bundle = new Bundle();
        // The int price becomes a double, always in TWD, so 150 is logged as value=150.0,
        // currency=TWD.
        bundle.putDouble("value", price);
        bundle.putString("currency", "TWD");
        mFirebaseAnalytics.logEvent("purchase", bundle);
    }

    public void shareSuccessEvent(String roleId, String roleName) {
        logEvent("share", "roleid", roleId, "rolename", roleName);
    }

    public void regNewAccountEvent(String userid, String eventKey, String roleId, String roleName) {
        // The event name is the caller's eventKey itself rather than a fixed name.
        logEvent(eventKey, "userid", userid, "roleid", roleId, "rolename", roleName);
    }

    /** keyValues are the parameters' names and values in turn. */
    private void logEvent(String event, String... keyValues) {
        Bundle bundle = new Bundle();
        // Pairs are read two at a time; an odd count leaves a last name with no value and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        mFirebaseAnalytics.logEvent(event, bundle);
    }
}
