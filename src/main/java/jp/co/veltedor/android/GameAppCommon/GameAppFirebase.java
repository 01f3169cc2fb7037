/*
 * Gets the FirebaseAnalytics instance for the given activity once and forwards on/off switches for
 * analytics collection and, through the global Crashlytics instance, for crash report collection.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class GameAppFirebase {
    protected Activity mActivity;

    private FirebaseAnalytics mFirebaseAnalytics = null;

    public GameAppFirebase(Activity activity) {
        mActivity = activity;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {

        // Skipped if getInstance left the field null.
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
        }
    }

    public void setCrashCollectionEnabled(boolean enabled) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
    }

}
