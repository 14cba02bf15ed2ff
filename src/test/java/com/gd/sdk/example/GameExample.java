/*
 * Runs the SDK through one game session in order, then prints what each tracker, the debug file,
 * the invite cache and the game server received. The userid is stored, and Facebook and Firebase
 * are initialized, before any event is sent. The game is opened through an invite link before
 * GDAppsFyler.init, so init sees the invite. The invite service is run by hand right after init,
 * while the server started first is listening.
 */
package com.gd.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.gd.sdk.GDLib;
import com.gd.sdk.Trackers;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.appsflyer.GDAppsFyler;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.ResLoader;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import gameserver.InviteCallbackServer;

/**
 * The example: plays the game's part, then prints what each tracker and the game server received.
 * Run it with the README's example command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void playTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server starts first, so the invite call back made right after init finds it
        // listening.
        InviteCallbackServer server = new InviteCallbackServer(ResLoader.getString(app, "gd_invite_callback_url"));

        // The SDK's login stores the player; the game initializes Facebook and Firebase at start.
        GDLib.getInstance().getUserInfo(app).setUserid("player42");
        FacebookSdk.sdkInitialize(app);
        GDFirebaseAnalytics.getInstance().init(app);

        // The game is opened through a friend's invite link.
        Activity game = Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.onelink.me/gdInvite?pid=af_app_invites&af_referrer_uid=friend7&af_channel=line"
                        + "&inviter_server_code=s1&inviter_role_id=r7&inviter_role_name=Mage&invite_event_key=ev-2026"
                        + "&invite_machine_id=m7"))).create().get();
        GDAppsFyler.init(game);
        // Robolectric only records the started service, so its Intent is taken and handled here.
        Robolectric.buildIntentService(GDActiveInviteService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();

        GDAD.adFirstOpenEvent(game);
        GDAD.adLoginEvent(game, "player42", "email");
        // Registration type 0 is sent as gd_child_reg_phone, as GDADTest checks.
        GDAD.adRegNewAccountEvent(game, 0, "r1", "Knight");
        GDAD.adCreateRole(game, "r1", "Knight");
        GDAD.adStartGame(game, "r1", "Knight", "s1", "player42");
        GDAD.adSaveRole(game, "r1", "Knight", "5");
        GDAD.adEnterPayment(game);
        GDAD.adPurchaseEvent(game, 150);
        // This is sent to AppsFlyer as another af_purchase, and its debug record replaces the one
        // left by the purchase above.
        GDAD.adWebPayEvent(game, 300);
        GDAD.adFacebookShareEvent(game, "r1", "Knight");
        // A mutable copy is needed because userid is added to the map; the Map.of map alone is
        // immutable and would throw UnsupportedOperationException.
        GDAD.adGameEvent(game, "level", new HashMap<>(Map.of("af_key", 5)));

        // This is a new invite from this player; the empty event value leaves invite_event_value
        // out of the link.
        GDAppsFyler.buildInviteLink(game, "player42", "s1", "r1", "Knight", "ev-2027", "", "line", "m42",
                (isSuccess, inviteLink, msg) -> System.out.println("Invite link (" + isSuccess + "): " + inviteLink));
        System.out.println("Base64 of \"abc\": " + GDAppsFyler.base64Encode("abc"));

        for (String tracker : new String[] {"Firebase", "AppsFlyer", "Facebook"}) {
            System.out.println("== " + tracker + " received:");
            Trackers.received(tracker).forEach(msg -> System.out.println("  " + msg));
        }
        System.out.println("== Debug records: "
                + app.getSharedPreferences(GDDebugSharedPreferences.SP_NAME, Application.MODE_PRIVATE).getAll());
        // After a successful call back, ev-2026 appears here with no call-back body, because Gson
        // leaves out null fields by default.
        System.out.println("== Cached invites: " + new Gson().toJson(new GDAFActiveInviteSharedPreferences(app).getCacheMap()));
        System.out.println("== Game server received for friend7: " + server.getCallbacks("friend7"));
        server.stop();
    }
}
