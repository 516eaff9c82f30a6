/*
 * Static accessors over one private SharedPreferences file holding timers, flags, a rating
 * counter, the cached app list and a process snapshot. Each method re-fetches the file from the
 * application instance into the static prefs field, and any editor into editor, before using them,
 * so no method depends on what those fields held from an earlier call. Some writers use commit(),
 * which writes synchronously, others apply(), which writes in the background; missing keys fall
 * back to 0, false, 1 or an empty string.
 */
package phone.optimizer.speed.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import phone.optimizer.speed.PhoneCleanerApplication;
import phone.optimizer.speed.util.ProcessInfo;

/**
 * To store some app level preferences.
 */
public class AppPrefs {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * True only within 20000 ms of the last markChecked(). Marked at 100000, a check at 115000
     * gives 120000 > 115000, so true; at 125000 it is false. With nothing stored, lastChecked is 0
     * and the result is false for any real clock.
     */
    public static boolean isRecentlyChecked() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433",
                PhoneCleanerApplication.MODE_PRIVATE);
        long lastChecked = prefs.getLong("0041f0ce95b95f87", 0);
        if (lastChecked + 20000L > System.currentTimeMillis()) {
            return true;
        } else return false;
    }

    public static void markChecked() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433",
                PhoneCleanerApplication.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putLong("0041f0ce95b95f87", System.currentTimeMillis());
        // commit() blocks until the value is written; its boolean result is ignored here and in
        // the other commit() callers.
        editor.commit();
    }

    public static void setFlag(boolean val) {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean("02wece95b95f87", val);
        editor.commit();
    }

    public static boolean isFlagSet() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        return prefs.getBoolean("02wece95b95f87", false);
    }

    public static long getSavedTimestamp() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        return prefs.getLong("ce95b95f87", 0L);
    }

    /**
     * Stores the current time under its own key, separate from the one markChecked() uses.
     */
    public static void saveTimestamp() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putLong("ce95b95f87", System.currentTimeMillis());
        editor.commit();
    }

    public static long getLastBoostTime() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        return prefs.getLong("uusgwerkg", 0L);
    }

    /**
     * Unlike saveTimestamp(), the caller supplies the time, and it is written with apply().
     */
    public static void setLastBoostTime(long time) {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putLong("uusgwerkg", time);
        editor.apply();
    }

    public static boolean isShortcutCreated() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        return prefs.getBoolean("isShotcutCreated", false);
    }

    public static void markShortcutCreated() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean("isShotcutCreated", true);
        editor.apply();
    }

    /**
     * The counter starts at 1 and the prompt shows on multiples of 3 until markRatingDone(). Fresh
     * install: 1 gives false, after one increment 2 gives false, after two 3 gives true, then
     * again at 6, 9 and so on.
     */
    public static boolean shouldShowRating() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        int counter = prefs.getInt("rating", 1);
        return (counter % 3 == 0 && !isRatingDone()) ? true : false;
    }

    public static void incrementRatingCount() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Reading from a default of 1 means the first call ever stores 2.
        editor.putInt("rating", prefs.getInt("rating", 1) + 1);
        editor.apply();
    }

    private static boolean isRatingDone() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        return prefs.getBoolean("rating_status", false);
    }

    public static void markRatingDone() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putBoolean("rating_status", true);
        editor.apply();
    }

    public static long getLastScanTime() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        return prefs.getLong("gbvssacf", 0L);
    }

    public static void setLastScanTime(long time) {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putLong("gbvssacf", time);
        editor.apply();
    }

    public static String getCachedAppList() {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        // Returns the encrypted body cached by AppListLoader, or an empty string when nothing has
        // been stored yet.
        return prefs.getString("scavcasvasvfsbdfb","");
    }

    public static void setCachedAppList(String appList)
    {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("scavcasvasvfsbdfb",appList);
        editor.apply();

    }

    /**
     * Stores each process as name=usage followed by ';', so two entries give "a=10;b=20;" and an
     * empty list stores an empty string.
     */
    public static void saveProcessInfos(List<ProcessInfo> processInfos) {
        prefs = PhoneCleanerApplication.getInstance().getSharedPreferences("aoefwn5de6888fd433", Context.MODE_PRIVATE);
        editor = prefs.edit();
        StringBuilder value = new StringBuilder();
        for (ProcessInfo processInfo : processInfos) {
            value.append(processInfo.getProcess().getProcessName()).append('=').append(processInfo.getMemoryUsage()).append(';');
        }
        editor.putString("process_infos", value.toString());
        editor.apply();
    }


}
