/*
 * Publishes the application context statically in onCreate; code reading appContext before
 * onCreate runs sees null.
 */
package com.brinedor.starcamera.application;

import android.app.Application;
import android.content.Context;

public class InstaCameraApplication extends Application {
    /** The application context, set in onCreate. */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
