// Stand-in for Firebase Analytics (stubs/, see README): nothing is sent; it keeps the collection
// flag it is given, one instance for each application.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class FirebaseAnalytics {
    private static final Map<Context, FirebaseAnalytics> sInstances = new WeakHashMap<>();

    /**
     * The real class has no such public field.
     */
    public boolean analyticsCollectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        FirebaseAnalytics instance = sInstances.get(application);
        if (instance == null) {
            instance = new FirebaseAnalytics();
            sInstances.put(application, instance);
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        analyticsCollectionEnabled = enabled;
    }
}
