/*
 * Checks that a GDAD event sent before Facebook is initialized still reaches Firebase and
 * AppsFlyer, while the Facebook log stays empty.
 */
package com.gd.sdk.ad;

import static com.gd.sdk.Trackers.received;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gd.sdk.firebase.analytics.GDFirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Runs in a fork of its own, where the game has not initialized Facebook. */
@RunWith(RobolectricTestRunner.class)
public class GDADBeforeFacebookTest {

    @Test
    public void eventBeforeFacebookInitReachesOnlyFirebaseAndAppsFlyer() {
        Context context = RuntimeEnvironment.getApplication();
        // Only Firebase is initialized here; FacebookSdk.sdkInitialize is never called in this
        // test.
        GDFirebaseAnalytics.getInstance().init(context);

        GDAD.adFirstOpenEvent(context);

        assertEquals(List.of("logEvent gd_first_open {}"), received("Firebase"));
        assertEquals(List.of("trackEvent gd_first_open {}"), received("AppsFlyer"));
        // The call above returned without throwing, and Facebook's log is empty.
        assertEquals(List.of(), received("Facebook"));
    }
}
