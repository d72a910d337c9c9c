// Stand-in for the Crashlytics SDK: each call is written to the Log, nothing is sent.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "exception", throwable);
    }
}
