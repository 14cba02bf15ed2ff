/*
 * Follows one invite from the link that opens the game to the game-server call back. init caches
 * the invite under ev1 and starts GDActiveInviteService. The test then runs that service by hand,
 * first with no server listening and then twice against InviteCallbackServer. It checks that the
 * server got exactly one call, carrying the invitee's userid.
 */
package com.gd.sdk.appsflyer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.gd.sdk.GDLib;
import com.gd.sdk.appsflyer.GDAppsFyler;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.gd.sdk.util.ResLoader;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import gameserver.InviteCallbackServer;

/** An invite arrival: the game opened through an invite link, in a fork of its own. */
@RunWith(RobolectricTestRunner.class)
public class GDActiveInviteServiceTest {
    /**
     * GDActiveInviteRepeatTest uses this link too; it has no invite_event_value or
     * invite_machine_id, so those fields stay null.
     */
    static final String INVITE_LINK = "https://app.onelink.me/gdInvite?pid=af_app_invites&af_referrer_uid=inviter1"
            + "&af_channel=line&inviter_server_code=s1&inviter_role_id=r1&inviter_role_name=Hero&invite_event_key=ev1";

    @Test
    public void inviteIsCachedOnceAndCalledBackWhenTheServerAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The userid is stored before init, so the cached call back includes userid invitee1.
        GDLib.getInstance().getUserInfo(app).setUserid("invitee1");
        Activity game = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(INVITE_LINK))).create().get();

        GDAppsFyler.init(game);

        GDAFActiveInviteSharedPreferences sp = new GDAFActiveInviteSharedPreferences(app);
        assertEquals("inviter1", sp.getCacheMap().get("ev1").mCallbackBean.inviter_uid);
        // Robolectric records started services instead of running them, so the Intent is fetched
        // here and handled by hand.
        Intent started = shadowOf(app).getNextStartedService();
        // The server is down: the invite stays for the next start.
        Robolectric.buildIntentService(GDActiveInviteService.class, started).create().handleIntent();
        // The failure was caught and logged, and the body stayed in place.
        assertNotNull(sp.getCacheMap().get("ev1").mCallbackBean);

        // The server listens on the same resource URL that the service posts to.
        InviteCallbackServer server = new InviteCallbackServer(ResLoader.getString(app, "gd_invite_callback_url"));
        try {
            // Called back once: the second start finds the invite done.
            Robolectric.buildIntentService(GDActiveInviteService.class, started).create().handleIntent();
            Robolectric.buildIntentService(GDActiveInviteService.class, started).create().handleIntent();
            List<JsonObject> callbacks = server.getCallbacks("inviter1");
            assertEquals(1, callbacks.size());
            // The body is CallBackBean serialized by Gson, so its JSON keys are the field names.
            assertEquals("invitee1", callbacks.get(0).get("userid").getAsString());
            assertEquals("Hero", callbacks.get(0).get("inviter_role_name").getAsString());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running.
            server.stop();
        }
    }
}
