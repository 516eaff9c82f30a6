/*
 * Runs a timed memory boost screen: it reads /proc/meminfo, spins an image, kills background
 * processes of installed non-system apps, then shows how much memory came free and closes.
 * onCreate starts the animations, which take the first meminfo reading, and a PackageLoadTask.
 * That task's onPostExecute fills appInfos and starts a Timer whose main-thread ticks kill one app
 * each; on the last tick they take a second reading and write the result into titleView. The
 * changed title stops the spinner, whose closing animation reveals the ad container, while a
 * native ad, or a banner if that fails, loads into adLayout. The screen closes on pause, on touch,
 * or four seconds after the result if no ad has loaded.
 */
package phone.optimizer.speed.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import phone.optimizer.speed.PhoneCleanerApplication;
import phone.optimizer.speed.R;
import phone.optimizer.speed.prefs.AppPrefs;
import phone.optimizer.speed.util.AppInfo;

@SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
public class BoostActivity extends Activity {

    /**
     * Initial capacity of each reading vector; a Vector grows past it if more readings arrive.
     */
    private final int vectorCapacity = 220 * 2;
    /**
     * Result captions. They are shuffled before the result is shown, so element 0 is a random one
     * of the five.
     */
    private final ArrayList<String> messages = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * Loop cursor for onPostExecute, kept as a field rather than a local.
     */
    private int packageIndex = 0;
    /**
     * Each reading vector holds raw kB strings from /proc/meminfo, newest at index 0. Only
     * MemFree, Cached and KernelStack feed the result.
     */
    private Vector<String> memFreeReadings;
    private Vector<String> buffersReadings;
    private Vector<String> cachedReadings;
    private Vector<String> activeReadings;
    private Vector<String> kernelStackReadings;
    private Vector<String> swapTotalReadings;
    private Vector<String> dirtyReadings;
    /**
     * Sum of the three fields from the earlier reading; set on the last timer tick.
     */
    private float freeBefore;
    private float freed;
    private ActivityManager activityManager;
    private List<PackageInfo> packages = new ArrayList<>(0);
    /**
     * Tick number at which the timer stops killing and reports the result; set in
     * startMemoryTimer.
     */
    private int killLimit = 0;
    /**
     * Raised once per tick and used as the appInfos key of the app killed on that tick.
     */
    private int processIndex = 0;
    private ImageView rotationView;
    private UnifiedNativeAdView nativeAdView;
    private RelativeLayout adLayout;
    private TextView titleView, messageView;
    private AdView adView;
    private LinearLayout adContainer;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set when either ad is shown; it stops finishDelayed from closing the screen.
     */
    private boolean adLoaded;
    /**
     * Keys start at 1 in the order apps were found. This matches processIndex, which is raised
     * before its first lookup.
     */
    private final SparseArray<AppInfo> appInfos = new SparseArray<>(0);

    /**
     * A SecurityException is only logged, so the tick carries on.
     */
    private static void restartPackage(ActivityManager activityManager, String packageName) {
        try {
            activityManager.restartPackage(packageName);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * loadNativeAd runs first so the ad can load while the boost runs. Both branches start the
     * same animation and package load; on the first run the boost time is stored before them, on
     * later runs after them. Any exception is logged, and the screen stays as far as it got.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_speed_boost);
            // The result caption is picked at random from these five.
            messages.add("Speed is very good");
            messages.add("Phone Boosted");
            messages.add("Speed Optimized");
            messages.add("Internet Speed is ready to rock");
            messages.add("Internet Speed is fast as a Rocket");
            // All views are looked up before loadNativeAd, whose first step clears adLayout.
            this.rotationView = findViewById(R.id.imageViewrotation);
            this.adLayout = findViewById(R.id.googleBoostAdView);
            this.titleView = findViewById(R.id.ad_card_title);
            this.messageView = findViewById(R.id.ad_card_message);
            this.adContainer = findViewById(R.id.adContainer);
            loadNativeAd();
            if (AppPrefs.getLastBoostTime() == 0) {
                AppPrefs.setLastBoostTime(System.currentTimeMillis());
                startAnimations();
                new PackageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                startAnimations();
                new PackageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                AppPrefs.setLastBoostTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the reading vectors and takes the first reading before anything animates. After the
     * timer's second reading, this first reading sits at index 1.
     */
    private void startAnimations() {
        this.activityManager = ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        this.memFreeReadings = new Vector<>(this.vectorCapacity);
        this.buffersReadings = new Vector<>(this.vectorCapacity);
        this.cachedReadings = new Vector<>(this.vectorCapacity);
        this.activeReadings = new Vector<>(this.vectorCapacity);
        this.kernelStackReadings = new Vector<>(this.vectorCapacity);
        this.swapTotalReadings = new Vector<>(this.vectorCapacity);
        this.dirtyReadings = new Vector<>(this.vectorCapacity);
        readMemInfo();
        // Grows the image from zero to full size over one second while the spin starts.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(rotationView, "scaleX", 0, 1).setDuration(1000);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(rotationView, "scaleY", 0, 1).setDuration(1000);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(objectAnimatorX, objectAnimatorY);
        set1.start();
        // Makes one turn every 400 ms and repeats until the repeat listener cancels it.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(rotationView, "rotation", 360);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(400);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Closing animation: spins to 1080 degrees while shrinking to zero over one
                // second, then shows the ad container.
                ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(rotationView, "rotation", 360 * 3);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setDuration(1000);

                ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(rotationView, "scaleX", 1, 0).setDuration(1000);
                ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(rotationView, "scaleY", 1, 0).setDuration(1000);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(rotationAnimator, objectAnimatorX, objectAnimatorY);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        try {
                            adContainer.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                set.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            // Checked once per turn. While the title reads Boosting (ignoring case) the spin goes
            // on. Once the timer writes the result, this cancels the animator; cancel also runs
            // onAnimationEnd, which starts the closing animation.
            @Override
            public void onAnimationRepeat(Animator animator) {
                Log.d("Annimator", "onAnimationRepeat: ");
                if (!titleView.getText().toString().equalsIgnoreCase("Boosting")) {
                    rotationAnimator.cancel();
                }
            }
        });
        rotationAnimator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Stops further ticks and, four seconds later, closes the screen unless an ad has loaded; with
     * an ad shown, a touch or leaving the screen closes it. Does nothing if the timer was never
     * started.
     */
    private void finishDelayed() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!adLoaded) {
                            finish();
                        }
                    }
                }, 4000);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Kills apps one per tick and reports on the last tick. With 9 or more apps killLimit is 9, so
     * ticks 1 to 8 kill apps 1 to 8 and tick 9 reports. With fewer apps it is 6, covering keys 1
     * to 5; keys with no app are skipped. The first tick runs after 100 ms and then every 700 ms,
     * so the result appears at about 100 + 8 × 700 = 5700 ms or 100 + 5 × 700 = 3600 ms.
     */
    private void startMemoryTimer() {
        try {
            if (appInfos.size() >= 9) {
                killLimit = 9;
            } else {
                killLimit = 6;
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer thread; posting to the main handler lets each
                    // tick touch views and keeps ticks in order.
                    handler.post(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void run() {
                            try {
                                processIndex = processIndex + 1;
                                if (processIndex < killLimit) {
                                    boolean isFound = true;
                                    // SparseArray.get returns null for a missing key, so the null
                                    // check below is what skips keys that have no app.
                                    AppInfo appInfo = new AppInfo();
                                    try {
                                        appInfo = appInfos.get(processIndex);
                                    } catch (Exception e) {
                                        isFound = false;
                                    }
                                    if (isFound && appInfo != null) {
                                        // killBackgroundProcesses is used above FROYO,
                                        // restartPackage otherwise.
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                            activityManager.killBackgroundProcesses(appInfo.getPackageName());
                                        } else {
                                            restartPackage(activityManager, appInfo.getPackageName());
                                        }
                                    }
                                } else {
                                    // Second reading. freed becomes the growth in MemFree + Cached +
                                    // KernelStack between the two readings, in kB like memTotal.
                                    readMemInfo();
                                    // Index 0 holds the latest reading, index 1 the one taken before
                                    freeBefore = Float.valueOf(memFreeReadings.get(1)) + Float.valueOf(cachedReadings.get(1))
                                            + Float.valueOf(kernelStackReadings.get(1));

                                    freed = Float.valueOf(memFreeReadings.get(0)) + Float.valueOf(cachedReadings.get(0))
                                            + Float.valueOf(kernelStackReadings.get(0));
                                    freed = freed - freeBefore;
                                    Collections.shuffle(messages);
                                    // Example: 150000 kB freed of 3000000 kB gives 5.00 %. A drop
                                    // shows as 0.00 %.
                                    float boosted = Math.max(0, (freed / memTotal) * 100);
                                    // Builds the percent and the caption as two font tags in
                                    // different colors, rendered by Html.fromHtml.
                                    titleView.setText(Html.fromHtml(colorText(String.format("%.2f", boosted) + "% ", "#0BB4D4") + colorText("Phone is Boosted", "#727272")));
                                    messageView.setText(messages.get(0));
                                    // Called right after the result so no further ticks run.
                                    finishDelayed();
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    });
                }
            };
            timer.schedule(timerTask, 100, 700);
        } catch (Exception ignored) {

        }
    }


    /**
     * Fallback when the native ad fails to load. A medium rectangle banner replaces adLayout's
     * contents, but only once it has loaded.
     */
    private void loadBannerAd() {
        adLoaded = false;
        adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getResources().getString(R.string.ad_unit_id_boost));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoaded = true;
                adLayout.removeAllViews();
                // adView is a field, so this listener adds the same view that was loaded.
                adLayout.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Kept as a field so the catch block can close it after a failure.
     */
    private BufferedReader memInfoReader;

    // Each new value is inserted at index 0, so older readings move up
    private void readMemInfo() {
        // Each matching line is split on runs of spaces into at most three parts, and the middle
        // part is taken; for example "MemFree:   123456 kB" gives "123456". MemTotal is parsed as
        // an int, while the others are kept as strings.
        try {
            this.memInfoReader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line = this.memInfoReader.readLine();
            while (true) {
                if (line != null) {
                    if (line.startsWith("MemTotal:")) {
                        memTotal = Integer.parseInt(line.split("[ ]+", 3)[1]);
                    }
                    if (line.startsWith("MemFree:")) {
                        this.memFreeReadings.add(0, line.split("[ ]+", 3)[1]);
                    }
                    if (line.startsWith("Buffers:")) {
                        this.buffersReadings.add(0, line.split("[ ]+", 3)[1]);
                    }
                    // Matching with the colon keeps lines such as SwapCached out of this vector.
                    if (line.startsWith("Cached:")) {
                        this.cachedReadings.add(0, line.split("[ ]+", 3)[1]);
                    }
                    if (line.startsWith("Active:")) {
                        this.activeReadings.add(0, line.split("[ ]+", 3)[1]);
                    }
                    if (line.startsWith("KernelStack:")) {
                        this.kernelStackReadings.add(0, line.split("[ ]+", 3)[1]);
                    }
                    if (line.startsWith("SwapTotal:")) {
                        this.swapTotalReadings.add(0, line.split("[ ]+", 3)[1]);
                    }
                    if (line.startsWith("Dirty:")) {
                        this.dirtyReadings.add(0, line.split("[ ]+", 3)[1]);
                    }
                } else {
                    this.memInfoReader.close();
                    // Logs the latest three values that the result sums.
                    Log.e("total=", memFreeReadings.get(0) + " " + cachedReadings.get(0) + " " + kernelStackReadings.get(0));
                    break;
                }
                line = this.memInfoReader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.memInfoReader != null) {
                try {
                    this.memInfoReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Total RAM in kB from the latest reading; it is the divisor for the boost percent.
     */
    private int memTotal;

    private String colorText(String message, String color) {
        return "<font color=" + color + ">" + message + "</font>";
    }


    /**
     * Any touch on the screen closes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        finish();
        return super.onTouchEvent(motionEvent);
    }


    /**
     * If the package manager call throws, falls back to the pm list packages command. Each output
     * line looks like "package:name", so the text after the first colon is looked up. A failure
     * partway through keeps the packages found so far.
     */
    private static List<PackageInfo> getInstalledPackages(Context context, int flags) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getInstalledPackages(flags);
        } catch (Exception e) {
            // Fall back to the package manager shell command
            ArrayList<PackageInfo> packages = new ArrayList<>();
            BufferedReader buffer = null;
            try {
                Process process = Runtime.getRuntime().exec("pm list packages");
                buffer = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                for (; ; ) {
                    line = buffer.readLine();
                    if (line == null) {
                        break;
                    }
                    packages.add(packageManager.getPackageInfo(line.substring(line.indexOf(':') + 1), flags));
                }
                process.waitFor();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                try {
                    if (buffer != null) {
                        buffer.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            return packages;
        }
    }

    /**
     * Loads installed packages off the main thread. Then, on the main thread, it turns the
     * user-installed ones into appInfos and starts the kill timer, so the timer never starts
     * before the list is built.
     */
    private class PackageLoadTask extends AsyncTask<List<PackageInfo>, Void, List<PackageInfo>> {

        @Override
        protected List<PackageInfo> doInBackground(List<PackageInfo>... params) {
            // The result is also stored in the packages field.
            BoostActivity.this.packages = BoostActivity.getInstalledPackages(BoostActivity.this.getApplicationContext(), 0);
            return BoostActivity.this.packages;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(List<PackageInfo> result) {
            super.onPostExecute(result);
            try {
                // Counts kept apps; it is raised before each put, so keys run 1, 2, 3 and so on.
                int appCount = 0;
                BoostActivity.this.packageIndex = 0;
                while (packageIndex < result.size()) {
                    PackageInfo packageInfo = result.get(packageIndex);
                    // Skip system apps
                    if ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) == 0) {
                        String appName = packageInfo.applicationInfo.loadLabel(BoostActivity.this.getPackageManager()).toString();
                        String packageName = packageInfo.applicationInfo.packageName;
                        AppInfo appInfo = new AppInfo();
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                            // This app's own package is left out in both branches, so it is never
                            // among the killed apps.
                            if (!packageInfo.applicationInfo.packageName.equals(BoostActivity.this.getPackageName())) {
                                appCount += 1;
                                appInfo.setAppName(appName);
                                appInfo.setPackageName(packageName);
                                appInfo.setIcon(packageInfo.applicationInfo.loadIcon(BoostActivity.this.getPackageManager()));
                                BoostActivity.this.appInfos.put(appCount, appInfo);
                            }
                        } else if (!packageInfo.applicationInfo.packageName.equals(BoostActivity.this.getPackageName())) {
                            appCount += 1;
                            appInfo.setAppName(appName);
                            appInfo.setPackageName(packageName);
                            appInfo.setIcon(packageInfo.applicationInfo.loadIcon(BoostActivity.this.getPackageManager()));
                            BoostActivity.this.appInfos.put(appCount, appInfo);
                        }
                    }
                    packageIndex += 1;
                }
                // The timer starts even when no app qualified; every tick then finds nothing to
                // kill, and the report comes on tick 6.
                startMemoryTimer();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Clears adLayout, then requests a native ad. On load it is inflated into adLayout; on failure
     * the code falls back to loadBannerAd.
     */
    private void loadNativeAd() {
        adLayout.removeAllViews();
        AdLoader.Builder builder = new AdLoader.Builder(this, PhoneCleanerApplication.getInstance().getResources().getString(R.string.google_native_ad3));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                try {
                    // Inflated without a parent because adLayout.addView attaches it afterwards.
                    nativeAdView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.native_google_ad, null);
                    populateNativeAd(unifiedNativeAd, nativeAdView);
                    adLayout.addView(nativeAdView);
                    adLoaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions
                .Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(nativeAdOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                loadBannerAd();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @SuppressWarnings("deprecation")
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // A video ad uses the media view. Otherwise the first image is shown in the image view and
        // the media view is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // For missing optional assets, a missing icon is removed from the layout (GONE). A missing
        // price, store, rating or advertiser is hidden but keeps its space (INVISIBLE).
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }
}
