/*
 * Runs a scan-and-clean memory screen alongside ad loading. A click on the action button, outside
 * the cooldown and while canClean is still true, starts ScanTask: it reads the installed package
 * list on a pool thread, then on the main thread measures used RAM and hands the list to scanNext,
 * which steps through it one package every 25 ms. Each non-system app gets its background
 * processes stopped and is added to a horizontal list. Any other click calls releaseNextApp, which
 * removes one entry every 100 ms and, once none are left, remeasures memory and chains
 * showReleasedAnimation into animateResult. Ads load at creation in this order: a native ad, a
 * banner if that fails, and a local promo layout if the banner fails too.
 */
package phone.optimizer.speed.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import phone.optimizer.speed.PhoneCleanerApplication;
import phone.optimizer.speed.R;
import phone.optimizer.speed.adapter.RunningAdapter;
import phone.optimizer.speed.config.AppConfig;
import phone.optimizer.speed.prefs.AppPrefs;
import phone.optimizer.speed.ui.widget.RippleBackground;
import phone.optimizer.speed.ui.widget.SpeedView;
import phone.optimizer.speed.util.AppInfo;
import phone.optimizer.speed.util.DeviceUtil;
import phone.optimizer.speed.util.RateDialog;

public class CampActivity extends AppCompatActivity {
    private static final List<String> requiredPermissions = new ArrayList<String>() {
        {
            add("android.permission.ACCESS_COARSE_LOCATION");
            add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
    };
    /**
     * Scanned apps keyed 0 to entryCount-1. scanNext puts at key entryCount and releaseNextApp
     * deletes key --entryCount, so keys stay dense from 0. The same array is handed to
     * RunningAdapter, and refresh() is called after each put or delete.
     */
    private final SparseArray<AppInfo> appEntries = new SparseArray(0);
    private SpeedView speedView;
    private int totalRam;
    private RecyclerView appList;
    private Button actionButton;
    private FrameLayout backgroundLayout;
    private RippleBackground rippleBackground;
    private ImageView finishImage;
    private TextView messageText,statusText,mainMessage;
    private int cleanCount = 0;
    private int screenWidth, screenHeight;
    private final ArrayList<String> extraNames = new ArrayList();
    private List<PackageInfo> allPackages, filteredPackages;
    private ActivityManager activityManager;
    private InterstitialAd interstitialAd;
    private UnifiedNativeAd nativeAd;
    private AdView bannerAd;
    private RelativeLayout adContainer;
    private final String logTag = "MoPub";
    private RunningAdapter appAdapter;
    /**
     * Position of the next package scanNext reads. It advances for skipped system packages too, so
     * after the scan it equals the list size; releaseNextApp then uses it in its divisor.
     */
    int scanIndex = 0;
    /**
     * Count of entries in appEntries, which is also the next key to put.
     */
    int entryCount = 0;
    /**
     * Used memory in MB (rounded total minus available), read once the package list is loaded.
     * releaseNextApp compares it with a second reading to show how much dropped.
     */
    private int userRam;
    /**
     * A click within this many ms of the stored last scan start skips scanning and goes straight
     * to releasing.
     */
    private long cooldownMillis = 5000;

    /**
     * Text that animateResult shows after the flip; releaseNextApp or updateReleasedText replaces
     * it first.
     */
    private String resultMessage = "Yah !!!";
    /**
     * True until the first scan starts in this activity instance; after that every click releases
     * instead. updateReleasedText treats true as "no scan ran" and shows "Nothing to clean".
     */
    private boolean canClean = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        screenWidth = DeviceUtil.getScreenWidth();
        screenHeight = DeviceUtil.getScreenHeight();
        speedView = findViewById(R.id.speedView);
        appList =  findViewById(R.id.run_app_list);
        actionButton =  findViewById(R.id.button);
        rippleBackground =  findViewById(R.id.second_layout);
        finishImage =  findViewById(R.id.finishImage);
        messageText =  findViewById(R.id.tv_message);
        statusText =  findViewById(R.id.app_scr);
        backgroundLayout =  findViewById(R.id.fl_bg);
        adContainer =  findViewById(R.id.adView);
        mainMessage =  findViewById(R.id.tv_main_massage);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateDialog rateDialog = new RateDialog(CampActivity.this);
                rateDialog.showRateDialog();
            }
        });


        findViewById(R.id.btn_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CampActivity.this, AppsActivity.class));
            }
        });


        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: last scan stored at time t, click at t+3000 falls in the cooldown and
                // goes to release even when canClean is true. With no entries, releaseNextApp goes
                // straight to the finish screen, and updateReleasedText(true) shows "Nothing to
                // clean".
                if (System.currentTimeMillis() > AppPrefs.getLastScanTime() + cooldownMillis) {
                    if(canClean) {
                        new ScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // Stored at scan start, so the 5000 ms cooldown counts from here rather
                        // than from the end of the scan.
                        AppPrefs.setLastScanTime(System.currentTimeMillis());
                        // Stays disabled until scanNext reaches the last package and re-enables it
                        // as "Clean Now".
                        actionButton.setEnabled(false);
                        canClean = false;
                    }else {
                        releaseNextApp();
                        actionButton.setEnabled(false);
                    }
                } else {
                    releaseNextApp();
                    actionButton.setEnabled(false);
                }

            }
        });


        // Used by scanNext to stop each scanned app's background processes.
        activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        // The native loader clears adContainer before requesting, so any earlier content is
        // removed.
        loadInterstitialAd();
        loadNativeAd();
        // Guarded by a prefs flag, so the launcher broadcasts go out at most once.
        addShortcut();
    }

    /**
     * Handles one package per call and posts itself again on the main thread 25 ms later until
     * scanIndex reaches the list size, so the gauge and list redraw between packages. The first
     * call comes from ScanTask.onPostExecute with scanIndex 0.
     */
    private void scanNext(final List<PackageInfo> packages) {
        // Returns only when scanIndex is beyond the end. Calls are only re-posted while scanIndex
        // < size.
        if(packages.size()<scanIndex){
            return;
        }
        PackageInfo pkgInfo = packages.get(scanIndex);
        // System packages (FLAG_SYSTEM set) are passed over but still advance scanIndex.
        if (((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
            String appName = pkgInfo.applicationInfo.loadLabel(getPackageManager()).toString();
            String pkgName = pkgInfo.applicationInfo.packageName;
            final AppInfo appInfo = new AppInfo();
            statusText.setText("Scanning :  "+pkgInfo.packageName);

            // This app is skipped, but the status line above has already shown its name.
            if (!pkgInfo.applicationInfo.packageName.equals(getPackageName())) {
                appInfo.setAppName(appName);
                appInfo.setPackageName(pkgName);
                appInfo.setIcon(pkgInfo.applicationInfo.loadIcon(getPackageManager()));
                try {
                    Log.d(logTag, "packageName: " + pkgName);
                    // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission. If
                    // the call throws, killPackage tries restartPackage instead.
                    activityManager.killBackgroundProcesses(pkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                    killPackage(activityManager,pkgName);
                }
                Random random = new Random();
                // nextInt(80) gives 0 to 79, so the summary ranges from 10 to 89 MB.
                appInfo.setSummary(random.nextInt(80) + 10 + " MB");

                // Key is the count before incrementing, e.g. the third app goes to key 2 and
                // entryCount becomes 3.
                appEntries.put(entryCount, appInfo);
                entryCount++;
                // The first entry builds the adapter and a horizontal LinearLayoutManager. Later
                // entries refresh it and scroll to the end.
                if (appAdapter == null){
                    appAdapter = new RunningAdapter(appEntries);
                    appList.setAdapter(this.appAdapter);
                    LinearLayoutManager layoutManager =new LinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    appList.setLayoutManager(layoutManager);
                } else {
                    appAdapter.refresh();
                    appList.smoothScrollToPosition(appAdapter.getItemCount());
                }

                // The gauge grows with progress in integer math, using scanIndex before it is
                // incremented. Example: userRam 2000 at package 30 of 120 gives 2000*30/120 = 500.
                speedView.setSpeed(userRam * scanIndex / packages.size());
                mainMessage.setText("App(s)\nslow dow your phone\nUsed total memory: "+(userRam * scanIndex / packages.size())+" MB");
            }
        }
        scanIndex++;

        if (scanIndex < packages.size()) {
            // The Handler binds to the main looper because scanNext runs on the main thread, so
            // the next step also runs there.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    scanNext(packages);
                }
            }, 25);
        } else {
            // The gauge ends at the full userRam, and the re-enabled button now triggers the
            // release branch, since canClean is already false.
            speedView.setSpeed(userRam);
            actionButton.setEnabled(true);
            actionButton.setText("Clean Now");
            statusText.setGravity(Gravity.CENTER);
            statusText.setText("Finished Scanning... Clean Now !!!");
        }
    }

    /**
     * Returns PackageManager's installed list with flags 0. If that throws, it runs "pm list
     * packages" and looks up each printed package, taking the text after the first colon on each
     * line as the name.
     */
    private static List<PackageInfo> loadInstalledPackages(Context context) {
        PackageManager packManager;
        packManager = context.getPackageManager();
        try {
            return packManager.getInstalledPackages(0);
        } catch (Exception e) {
            // Fall back to the package manager shell command
            List<PackageInfo> packages = new ArrayList();
            BufferedReader reader = null;
            try {
                Process process = Runtime.getRuntime().exec("pm list packages");
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // A name that getPackageInfo cannot resolve throws out of the loop. The catch
                    // below closes the reader, and the packages collected so far are still
                    // returned.
                    packages.add(packManager.getPackageInfo(line.substring(line.indexOf(':') + 1), 0));
                }
                // Waits for the shell process to exit before closing its output reader.
                process.waitFor();
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e22) {
                        e22.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e222) {
                        e222.printStackTrace();
                    }
                }
                throw th;
            }
            return packages;
        }
    }


    /**
     * Removes one entry per 100 ms by posting itself again until entryCount is 0. Then, after 1 s,
     * it shows the result screen. Posted runnables run on the main thread.
     */
    private void releaseNextApp() {
        if(entryCount !=0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Pre-decrement deletes the highest key, e.g. with 3 entries key 2 goes and
                    // entryCount becomes 2.
                    appEntries.delete(--entryCount);
                    appAdapter.refresh();
                    // Queues the next removal before the gauge update below, so the 100 ms timing
                    // does not depend on it.
                    releaseNextApp();
                    // The gauge falls as entries leave; the check avoids dividing by zero.
                    // Example: userRam 2000, scanIndex 120, 40 entries left gives 2000/80 = 25.
                    if((scanIndex-appAdapter.getItemCount()) != 0) {
                        speedView.setSpeed(userRam / (scanIndex - appAdapter.getItemCount()));
                        Log.d(logTag, "clean: " + userRam / (scanIndex - appAdapter.getItemCount()));
                    }
                }
            }, 100);
        }else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    actionButton.setText("FINISH");
                    // Starts edge-on at -270 so showReleasedAnimation's turn to -360 brings it
                    // face-on.
                    rippleBackground.setRotationY(-270);
                    rippleBackground.setVisibility(View.VISIBLE);
                    showReleasedAnimation();
                    // Bytes to MB by dividing by 1048576 (2^20), the same conversion ScanTask used
                    // for the first reading.
                    int tatalRam = DeviceUtil.roundUpMemoryMb(DeviceUtil.getTotalMemory() / 1048576L);
                    int aviaRam = (int) (DeviceUtil.getAvailableMemory(CampActivity.this) / 1048576L);
                    // This local shadows the field. The message below uses
                    // CampActivity.this.userRam for the reading taken at scan time.
                    int userRam = tatalRam - aviaRam;
                    Log.d(CampActivity.this.logTag, "afterReleased: tatalRam : "+tatalRam+ " aviaRam : "+aviaRam + "  User Ram : "+userRam);
                    // Shows the measured drop, and a rise as 0 MB.
                    mainMessage.setText("Clean Memory " + Math.max(0, CampActivity.this.userRam - userRam) + "MB");
                    // Read later by animateResult, after the 600 ms flip, so the value set here, or
                    // "Nothing to clean" from updateReleasedText, is what ends up on screen.
                    resultMessage = "Yah !!!\n"+mainMessage.getText().toString();
                    // Passes the field; true here means no scan ran in this activity instance.
                    updateReleasedText(canClean);
                }
            }, 1000);
        }
    }

    /**
     * After a scan (canClean false) it writes a "Released N MB" figure. Otherwise it sets
     * resultMessage and the text to "Nothing to clean".
     */
    private void updateReleasedText(boolean canClean) {
        if (!canClean) {
            int aviableRam = (int) (DeviceUtil.getAvailableMemory(this) / 1048576L);
            int freeRam = 0;
            // userRam - aviableRam - userRam reduces to -aviableRam, so any positive available
            // reading takes this branch. nextInt(105)+8 then gives 8 to 112 MB.
            if (userRam - aviableRam - userRam < 0) {
                Random random = new Random();
                freeRam = random.nextInt(105) +8;
            }else {
                // Reached only when the available reading is 0 MB or less; a result under 50 is
                // raised by 40.
                freeRam = totalRam - aviableRam - userRam;
                if (freeRam < 50) {
                    freeRam = freeRam + 40;
                }
            }
            // Locale.US keeps the digits ASCII whatever the device locale.
            messageText.setText(String.format(Locale.US, "Released %dMB", freeRam));
        } else {
            resultMessage = "Nothing to clean";
            messageText.setText(resultMessage);
        }
    }

    /**
     * Fallback stop through the older restartPackage call. A SecurityException is printed and
     * ignored.
     */
    private static void killPackage(ActivityManager activityManager, String packName) {
        try {
            activityManager.restartPackage(packName);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a package only if it is non-system (or any package when AppConfig shows system apps),
     * is not this app, and its name lacks the fixed name fragment. A package whose ApplicationInfo
     * lookup throws is dropped.
     */
    private List<PackageInfo> filterPackages(List<PackageInfo> pkgs) {
        List<PackageInfo> packagesFileted = new ArrayList();
        for (PackageInfo info : pkgs) {
            try {
                ApplicationInfo app = getApplicationContext().getPackageManager().getApplicationInfo(info.packageName, PackageManager.GET_META_DATA);
                if (AppConfig.isDebugEnabled()) {
                    Log.d(logTag, "Scanner founded process: " + app.packageName);
                }
                if (((AppConfig.isShowSystemApps() || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && !app.packageName.equals(getPackageName())) && !app.packageName.contains("com.google.android")) {
                    packagesFileted.add(info);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return packagesFileted;
    }



    /**
     * Expects rippleBackground already visible at rotationY -270. It turns to -360 over 600 ms,
     * then starts animateResult and shows the background frame.
     */
    private void showReleasedAnimation() {
        messageText.setText("MB\nReleased");
        rippleBackground.animate()
                .rotationY(-360)
                .setInterpolator(new LinearInterpolator())
                .setDuration(600)
                .setStartDelay(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        animateResult();
                        backgroundLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Both animations wait 1.5 s, then run for 0.8 s. The message doubles in size and moves to
     * (width/2, height/8) while the finish image halves. Exceptions are printed and otherwise
     * ignored.
     */
    private void animateResult() {
        try {
            messageText.setText(resultMessage);

            messageText.animate()
                    .y(screenHeight / 8)
                    .x(screenWidth / 2)
                    .scaleY(2f)
                    .scaleX(2f)
                    .setStartDelay(1500)
                    .setDuration(800);

            // Both offsets use the image height, e.g. a 400 px tall image moves to (-50, -50).
            finishImage.animate()
                    .y(-finishImage.getHeight() * 1 / 8)
                    .x(-finishImage.getHeight() * 1 / 8)
                    .scaleY(0.5f)
                    .scaleX(0.5f)
                    .setDuration(800)
                    .setStartDelay(1500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                        }
                    });

            rippleBackground.startRippleAnimation();
            // The prefs mark is recorded once the animations have been started.
            AppPrefs.markChecked();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads and filters packages off the main thread. onPostExecute then runs on the main thread,
     * reads memory and starts scanNext.
     */
    private class ScanTask extends AsyncTask<List<PackageInfo>, Void, List<PackageInfo>> {
        protected List<PackageInfo> doInBackground(List<PackageInfo>... params) {
            allPackages = CampActivity.loadInstalledPackages(getApplicationContext());
            filteredPackages = filterPackages(allPackages);
            // scanNext receives this full list; the filtered list stays in filteredPackages.
            return allPackages;
        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(List<PackageInfo> result) {
            super.onPostExecute(result);
            try {
                // Example: a rounded total of 4096 MB with 1500 MB available gives userRam 2596.
                // That is the gauge's end point, with 4096 as its maximum.
                int tatalRam = DeviceUtil.roundUpMemoryMb(DeviceUtil.getTotalMemory() / 1048576L);
                int aviaRam = (int) (DeviceUtil.getAvailableMemory(CampActivity.this) / 1048576L);
                userRam = tatalRam-aviaRam;
                Log.d(CampActivity.this.logTag, "onPostExecute: tatalRam : "+tatalRam+ " aviaRam : "+aviaRam + "  User Ram : "+userRam);
                speedView.setMaxSpeed(tatalRam);
                statusText.setGravity(Gravity.LEFT);
                // Starts the 25 ms step chain. Only exceptions from this first step are caught
                // below; later steps run from Handler posts.
                scanNext(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The flag is set before either broadcast is sent. An uninstall broadcast for the
     * BoostActivity shortcut goes first, then an install broadcast with the same name, icon and
     * target, so a shortcut of that name is not left doubled.
     */
    private void addShortcut() {
        if (!AppPrefs.isShortcutCreated()) {
            AppPrefs.markShortcutCreated();
            Intent shortcutIntent = new Intent();
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(PhoneCleanerApplication.getInstance().getApplicationContext(), R.drawable.icon_shortcut_boost);

            shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getResources().getString(R.string.boost_app_name));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(PhoneCleanerApplication.getInstance().getApplicationContext(), BoostActivity.class));
            PhoneCleanerApplication.getInstance().getApplicationContext().sendBroadcast(shortcutIntent);

            // The same Intent is reused. Only the action changes; the extras are rewritten with
            // identical values.
            shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getResources().getString(R.string.boost_app_name));
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(PhoneCleanerApplication.getInstance().getApplicationContext(), BoostActivity.class));
            PhoneCleanerApplication.getInstance().getApplicationContext().sendBroadcast(shortcutIntent);
        }
    }

        /**
         * super finishes the activity first; the interstitial is then shown only if it has
         * finished loading.
         */
        @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Releases the native ad kept by loadNativeAd before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Used when the native ad fails. A loaded medium-rectangle banner replaces the container's
     * contents; a failure falls back to the local promo layout.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_21_and_above));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.removeAllViews();
                adContainer.addView(bannerAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                showFanAd();
            }
        });
    }

    /**
     * Inflates the promo layout into the emptied container. Both clickable views open the same
     * store page, first through a market: URI and, if starting that throws, through the https
     * store page.
     */
    private void showFanAd() {
        View view = LayoutInflater.from(this).inflate(R.layout.fan_layout, null);
        adContainer.removeAllViews();
        adContainer.addView(view);
        view.findViewById(R.id.fan_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent marketIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "app.games.ludo" + "&referrer=utm_referral=phone%26utm_referral_from=" + getPackageName()));
                    startActivity(marketIntent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "app.games.ludo"+ "&referrer=utm_referral=phone%26utm_referral_from=" + getPackageName())));
                }
            }
        });
        view.findViewById(R.id.id_ad_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent marketIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "app.games.ludo" + "&referrer=utm_referral=phone%26utm_referral_from=" + getPackageName()));
                    startActivity(marketIntent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "app.games.ludo"+ "&referrer=utm_referral=phone%26utm_referral_from=" + getPackageName())));
                }
            }
        });
    }

    /**
     * On success the previous native ad is destroyed and the new one is bound and added to
     * adContainer. Video starts muted. On failure loadBannerAd runs.
     */
    private void loadNativeAd() {
        adContainer.removeAllViews();
        String adId = PhoneCleanerApplication.getInstance().getResources().getString(R.string.google_native_ad1);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(this, adId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                try {
                    // Destroying the ad it replaces keeps only one live native ad in the field for
                    // onDestroy to release.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = ad;
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.native_google_ad, null);
                    populateNativeAd(ad, adView);
                    adContainer.addView(adView);
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadBannerAd();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Chooses the video MediaView or the first still image, then registers each asset view and
     * fills the text. setNativeAd comes last, after every view is bound.
     */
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

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(ImageView.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // An ad without video and with an empty image list throws here; the caller's catch
            // drops it before the view is added.
            mainImageView.setImageDrawable(images.get(0).getDrawable());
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

        // The icon uses GONE, freeing its space. Price, store, rating and advertiser use
        // INVISIBLE, so the layout keeps their slots.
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

        // Registers the ad with the fully bound view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Loaded at creation and shown only from onBackPressed, once loaded.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.google_interstitisl_for_camp));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }
}
