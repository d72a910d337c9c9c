// Stand-in for the Flurry analytics SDK: each call is written to the Log, nothing is sent.
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {
    private static final String TAG = "Flurry";

    public static void logEvent(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void logEvent(String event, boolean timed) {
        Log.i(TAG, "event " + event + (timed ? " (timed)" : ""));
    }

    public static void endTimedEvent(String event) {
        Log.i(TAG, "end timed event " + event);
    }
}
