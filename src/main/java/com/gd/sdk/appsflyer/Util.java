/*
 * Builds the body of the game-server invite call back from the stored invite-link parameters and
 * the current player's userid.
 */
package com.gd.sdk.appsflyer;

import android.content.Context;

import com.gd.sdk.GDLib;
import com.gd.sdk.appsflyer.dto.CallBackBean;

import java.util.Map;

class Util {

    /**
     * Fills the call back from the invite link's parameters in GDAppsFyler.sAfConversionMap and
     * the logged-in player.
     */
    static CallBackBean buildCallBackBean(Context context) {
        // sAfConversionMap is read as it stands: a parameter absent from it leaves its field null,
        // and a value that is not a String throws ClassCastException.
        Map<String, Object> map = GDAppsFyler.sAfConversionMap;
        CallBackBean callBackBean = new CallBackBean();
        callBackBean.inviter_uid = (String) map.get("af_referrer_uid");
        callBackBean.inviter_server_code = (String) map.get("inviter_server_code");
        callBackBean.inviter_role_id = (String) map.get("inviter_role_id");
        callBackBean.inviter_role_name = (String) map.get("inviter_role_name");
        callBackBean.invite_event_key = (String) map.get("invite_event_key");
        callBackBean.invite_event_value = (String) map.get("invite_event_value");
        callBackBean.invite_machine_id = (String) map.get("invite_machine_id");
        callBackBean.channel = (String) map.get("af_channel");
        // This is null when no userid has been stored, and the call back then carries no userid.
        callBackBean.userid = GDLib.getInstance().getUserInfo(context).getUserid();
        return callBackBean;
    }
}
