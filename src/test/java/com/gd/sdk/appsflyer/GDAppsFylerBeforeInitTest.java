/*
 * Checks that asking for an invite link before GDAppsFyler.init reports failure through the
 * callback instead of throwing.
 */
package com.gd.sdk.appsflyer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Runs in a fork of its own, where AppsFlyer has not been set up. */
@RunWith(RobolectricTestRunner.class)
public class GDAppsFylerBeforeInitTest {

    @Test
    public void inviteLinkBeforeInitGivesTheError() {
        List<String> results = new ArrayList<>();
        GDAppsFyler.buildInviteLink(RuntimeEnvironment.getApplication(), "inviter1", "s1", "r1", "Hero", "ev1", null,
                "line", "m1", (isSuccess, inviteLink, msg) -> results.add(isSuccess + " " + inviteLink + " " + msg));

        // The message matches the error LinkGenerator gives when no invite one-link id has been
        // set, and the link is null.
        assertEquals(List.of("false null No invite one-link id is set"), results);
    }
}
