/*
 * Stand-in for the ad SDK (an outside ad service, not rebuilt here): it answers every load with
 * no fill, unless a test hands AdLoader a native ad to deliver. See README.md.
 */
package com.google.android.gms.ads;

public class AdSize {

    /** e: the standard banner size. */
    public static final AdSize e = new AdSize();
}
