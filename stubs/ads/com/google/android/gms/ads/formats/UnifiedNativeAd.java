/*
 * Stand-in for the ad SDK (an outside ad service, not rebuilt here): it answers every load with
 * no fill, unless a test hands AdLoader a native ad to deliver. See README.md.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

/** A native ad with a headline, a body, a call to action and images; its other assets are absent. */
public class UnifiedNativeAd extends NativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final List<NativeAd.Image> images;
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String headline, String body, String callToAction, List<NativeAd.Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
    }

    /** a: getHeadline. */
    public String a() {
        return headline;
    }

    /** b: getImages. */
    public List<NativeAd.Image> b() {
        return images;
    }

    /** c: getBody. */
    public String c() {
        return body;
    }

    /** d: getIcon. */
    public NativeAd.Image d() {
        return null;
    }

    /** e: getCallToAction. */
    public String e() {
        return callToAction;
    }

    /** f: getAdvertiser. */
    public String f() {
        return null;
    }

    /** g: getStarRating. */
    public Double g() {
        return null;
    }

    /** h: getStore. */
    public String h() {
        return null;
    }

    /** i: getPrice. */
    public String i() {
        return null;
    }

    /** j: getVideoController. */
    public VideoController j() {
        return videoController;
    }

    /** k: destroy. */
    public void k() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
