/*
 * Stand-in for the analytics service's agent (its SDK needs its server and a key): every event and
 * its parameters are written to the log, under the tag FlurryAgent. Nothing is sent.
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String eventName) {
        Log.i("FlurryAgent", eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i("FlurryAgent", eventName + " " + parameters);
    }
}
