// Stand-in for the User Messaging Platform consent SDK (stubs/, see README): it answers as in a
// region where no consent is required, and its callbacks come through the main looper.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    // The form is dismissed with no error.
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // This shows no form, unlike the SDK.
        UserMessagingPlatform.post(() -> listener.onConsentFormDismissed(null));
    }
}
