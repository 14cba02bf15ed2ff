/*
 * Checks how GDAD sends game events to Firebase, AppsFlyer and Facebook, reading each tracker's
 * log tag through Trackers.received. Before every test, setUp initializes Firebase and Facebook
 * and stores userid u1. The expectations show Firebase events without a userid, while AppsFlyer
 * and Facebook events add userid=u1.
 */
package com.gd.sdk.ad;

import static com.gd.sdk.Trackers.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.gd.sdk.GDLib;
import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;
import com.gd.sdk.sp.GDDebugSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GDADTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        GDFirebaseAnalytics.getInstance().init(context);
        FacebookSdk.sdkInitialize(context);
        GDLib.getInstance().getUserInfo(context).setUserid("u1");
    }

    @Test
    public void roleEventReachesAllThreeTrackersWithTheUserid() {
        GDAD.adSaveRole(context, "r1", "Hero", "12");

        // All three expected lines list the parameters in alphabetical key order.
        assertEquals(List.of("logEvent save_role {roleid=r1, rolelevel=12, rolename=Hero}"), received("Firebase"));
        assertEquals(List.of("trackEvent save_role {roleid=r1, rolelevel=12, rolename=Hero, userid=u1}"),
                received("AppsFlyer"));
        assertEquals(List.of("logEvent save_role {roleid=r1, rolelevel=12, rolename=Hero, userid=u1}"), received("Facebook"));
    }

    @Test
    public void purchasesAreInTwdAndLeaveTheirDebugRecord() {
        GDAD.adPurchaseEvent(context, 150);
        assertEquals(List.of("logEvent purchase {currency=TWD, value=150.0}"), received("Firebase"));
        // The trailing TWD is logged only because the map has af_revenue; it is the currency code
        // set on AppsFlyerLib.
        assertEquals(List.of("trackEvent af_purchase {af_revenue=150, userid=u1} TWD"), received("AppsFlyer"));
        assertEquals(List.of("logPurchase 150 TWD {userid=u1}"), received("Facebook"));
        // Each purchase overwrites the single GD_AF_PURASE debug record, so only the latest call's
        // description is checked.
        assertEquals("AppsFlyer purchase {epoint:150}", debugRecord());

        GDAD.adWebPayEvent(context, 150);
        // A web payment sends the same af_purchase event as the second AppsFlyer message; only its
        // debug record differs, by adding event:thirdPurchase.
        assertEquals("trackEvent af_purchase {af_revenue=150, userid=u1} TWD", received("AppsFlyer").get(1));
        assertEquals("AppsFlyer purchase {event:thirdPurchase, epoint:150}", debugRecord());
    }

    @Test
    public void registrationTypeZeroIsPhoneAndAnyOtherIsEmail() {
        // Registration types 0 and 1 give two event names, which all three trackers must receive
        // in call order.
        GDAD.adRegNewAccountEvent(context, 0, "r1", "Hero");
        GDAD.adRegNewAccountEvent(context, 1, "r1", "Hero");

        for (String tracker : new String[] {"Firebase", "AppsFlyer", "Facebook"}) {
            assertTrue(received(tracker).get(0).contains(" gd_child_reg_phone {"));
            assertTrue(received(tracker).get(1).contains(" gd_child_reg_email {"));
        }
    }

    @Test
    public void gameEventNameTakesTheAfKeyAndTheMapTakesTheUserid() {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_key", 5);
        // af_key 5 is appended to the event name as level_5; a null map still gives an event that
        // carries only the userid.
        GDAD.adGameEvent(context, "level", eventValue);
        GDAD.adGameEvent(context, "level", null);

        // The caller's own map is expected to be changed in place and to gain userid.
        assertEquals("u1", eventValue.get("userid"));
        assertEquals(List.of("trackEvent level_5 {af_key=5, userid=u1}",
                "trackEvent level {userid=u1}"), received("AppsFlyer"));
        // Facebook's parameters leave out af_key, while AppsFlyer's keep it.
        assertEquals(List.of("logEvent level_5 {userid=u1}", "logEvent level {userid=u1}"), received("Facebook"));
    }

    private String debugRecord() {
        return context.getSharedPreferences(GDDebugSharedPreferences.SP_NAME, Context.MODE_PRIVATE)
                .getString(GDDebugSharedPreferences.GD_AF_PURASE, null);
    }
}
