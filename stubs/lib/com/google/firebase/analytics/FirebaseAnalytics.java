// Stand-in for Firebase Analytics (the real SDK is not in any reachable registry):
// each call only writes one line to android.util.Log with tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /** Logs e.g. "logEvent select_content {content_type=song, item_id=42}" (keys sorted). */
    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder("logEvent ").append(name).append(" {");
        if (params != null) {
            String sep = "";
            for (String key : new TreeSet<>(params.keySet())) {
                sb.append(sep).append(key).append('=').append(params.get(key));
                sep = ", ";
            }
        }
        Log.i(TAG, sb.append('}').toString());
    }

    /** Logs e.g. "setCurrentScreen Home class=ActivityMain". */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        // A null screenClassOverride is logged as null here, whereas the SDK uses the activity's
        // class name.
        Log.i(TAG, "setCurrentScreen " + screenName + " class=" + screenClassOverride);
    }
}
