package com.music.buenamusica;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Keeps the application context for the static helpers and whether ActivityMain is on screen.
 */
public class MainApplication extends Application {

    private static Context mContext;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        ActiveAndroid.initialize(this);
        Fresco.initialize(this);
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
