/*
 * Stand-in for the ad SDK (an outside ad service, not rebuilt here): it answers every load with
 * no fill, unless a test hands AdLoader a native ad to deliver. See README.md.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
