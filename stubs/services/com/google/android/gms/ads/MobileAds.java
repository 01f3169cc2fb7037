// Stand-in for the Google Mobile Ads SDK (stubs/, see README): no ad service is reached here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * This does nothing, whereas the SDK starts its initialization here.
     */
    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
