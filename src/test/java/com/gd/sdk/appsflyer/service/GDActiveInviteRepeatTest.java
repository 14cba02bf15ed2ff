/*
 * Checks that opening the game again through an invite whose key ev1 is already cached, with its
 * call back done, leaves the cache unchanged.
 */
package com.gd.sdk.appsflyer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gd.sdk.appsflyer.GDAppsFyler;
import com.gd.sdk.appsflyer.dto.CacheBean;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A later launch through the same invite, in a fork of its own. */
@RunWith(RobolectricTestRunner.class)
public class GDActiveInviteRepeatTest {

    @Test
    public void inviteWithAnAlreadyCachedKeyAddsNothing() {
        GDAFActiveInviteSharedPreferences sp = new GDAFActiveInviteSharedPreferences(RuntimeEnvironment.getApplication());
        CacheBean calledBack = new CacheBean();
        calledBack.mEventKey = "ev1";
        // This bean has key ev1 and a null call-back body, which is how an entry looks after the
        // server was called back.
        sp.saveCacheBeanToMap(calledBack);
        Activity game = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(GDActiveInviteServiceTest.INVITE_LINK))).create().get();

        // The Activity was built from the invite link, so init sees a non-organic open for ev1.
        GDAppsFyler.init(game);

        assertEquals(1, sp.getCacheMap().size());
        assertNull(sp.getCacheMap().get("ev1").mCallbackBean);
    }
}
