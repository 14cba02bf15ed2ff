/*
 * Checks GDAppsFyler against the AppsFlyer log and the SDK's preference files. It covers what init
 * stores and sends on a plain start, what an invite link contains, and the Base64 helpers.
 */
package com.gd.sdk.appsflyer;

import static com.gd.sdk.Trackers.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.gd.sdk.sp.GDDebugSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDAppsFylerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void plainOpenInitStoresTheKeyAndCachesNoInvite() {
        // The app is not an Activity, so the AppsFlyer start has no link and counts as organic,
        // which leaves the invite cache empty.
        GDAppsFyler.init(app);

        assertEquals("gdDevKey", app.getSharedPreferences("gd_config", Context.MODE_PRIVATE).getString("appsflyer_key", null));
        assertEquals("AppsFlyer init {key:gdDevKey, event:init}",
                app.getSharedPreferences(GDDebugSharedPreferences.SP_NAME, Context.MODE_PRIVATE)
                        .getString(GDDebugSharedPreferences.GD_AF_INIT, null));
        // init must appear in the AppsFlyer log before startTracking.
        assertEquals(List.of("init gdDevKey", "startTracking"), received("AppsFlyer"));
        assertTrue(new GDAFActiveInviteSharedPreferences(app).getCacheMap().isEmpty());
    }

    @Test
    public void inviteLinkCarriesTheInvitersParametersAndIsTracked() {
        GDAppsFyler.init(app);
        List<String> links = new ArrayList<>();
        // One link is requested with an empty event value and one with a non-empty value, so the
        // two can be compared.
        GDAppsFyler.buildInviteLink(app, "inviter1", "s1", "r1", "Hero", "ev1", "", "line", "m1",
                (isSuccess, inviteLink, msg) -> links.add(isSuccess + " " + inviteLink));
        GDAppsFyler.buildInviteLink(app, "inviter1", "s1", "r1", "Hero", "ev1", "gift", "line", "m1",
                (isSuccess, inviteLink, msg) -> links.add(isSuccess + " " + inviteLink));

        // Each callback string is "true " followed by the link, so that prefix is cut off before
        // parsing.
        Uri link = Uri.parse(links.get(0).substring("true ".length()));
        // The path is the one-link id that init set, because LinkGenerator appends the id to the
        // link's host.
        assertEquals("/gdInvite", link.getPath());
        assertEquals("inviter1", link.getQueryParameter("af_referrer_uid"));
        assertEquals("line", link.getQueryParameter("af_channel"));
        assertEquals("Hero", link.getQueryParameter("inviter_role_name"));
        assertEquals("ev1", link.getQueryParameter("invite_event_key"));
        // An empty event value leaves the invite_event_value parameter out of the link entirely.
        assertNull(link.getQueryParameter("invite_event_value"));
        assertEquals("gift", Uri.parse(links.get(1).substring("true ".length())).getQueryParameter("invite_event_value"));
        assertTrue(received("AppsFlyer").contains("trackInvite line null"));
    }

    @Test
    public void base64EncodesAndDecodesAndMalformedInputDecodesToEmpty() {
        assertEquals("YWJj", GDAppsFyler.base64Encode("abc"));
        assertEquals("abc", GDAppsFyler.base64Decode("YWJj"));
        // Input that is not valid Base64, such as the single character a, decodes to an empty
        // string instead of throwing.
        assertEquals("", GDAppsFyler.base64Decode("a"));
    }
}
