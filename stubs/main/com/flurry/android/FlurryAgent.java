// Stand-in for the Flurry analytics SDK (served only as an AAR, its service closed): it keeps the
// open session's key and the events logged.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    /** The key of the open session, or null when none is open. */
    public static String s_sessionApiKey = null;
    /** Each event logged: its name, then its attributes. */
    public static final List<Map.Entry<String, Map<String, String>>> s_events = new ArrayList<>();

    public static void onStartSession(Context context, String apiKey) {
        s_sessionApiKey = apiKey;
    }

    public static void onEndSession(Context context) {
        s_sessionApiKey = null;
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        s_events.add(Map.entry(eventId, new HashMap<>(parameters)));
    }
}
