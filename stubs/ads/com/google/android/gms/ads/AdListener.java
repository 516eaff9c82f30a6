/*
 * Stand-in for the ad SDK (an outside ad service, not rebuilt here): it answers every load with
 * no fill, unless a test hands AdLoader a native ad to deliver. See README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Ad service's answer when no ad is there. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
