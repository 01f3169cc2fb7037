// Stand-in for Firebase Crashlytics (stubs/, see README): nothing is sent; it keeps the collection
// flag it is given.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics sInstance = new FirebaseCrashlytics();

    /**
     * The real class has no such field.
     */
    public boolean crashlyticsCollectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return sInstance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        crashlyticsCollectionEnabled = enabled;
    }
}
