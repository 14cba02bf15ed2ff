package com.gd.sdk;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** What a stand-in tracker ("Firebase", "AppsFlyer", "Facebook") logged in this test. */
public class Trackers {
    public static List<String> received(String tracker) {
        return ShadowLog.getLogsForTag(tracker).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
