package phone.optimizer.speed.shell;

import android.os.Looper;
import android.util.Log;

/**
 * Static logging switches for the shell classes; nothing is logged unless debug mode is on.
 */
public class Debug {

    public static interface LogCallback {
        void onLog(int level, String domain, String message);
    }

    private static LogCallback callback;
    private static boolean debugEnabled;
    private static boolean logcatEnabled = true;
    /**
     * Bit mask of message types: general is 1, command is 2, output is 4, and 65535 lets every
     * type through.
     */
    private static int logMask = 65535;

    /**
     * Gets whether debug mode is enabled or not.
     * 
     * @return true if debug mode is enabled, otherwise false
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    private static void log(int msgtype, String domain, String message) {
        // A message passes only if every bit of its type is set in logMask. For example, a mask of
        // 3 lets types 1 and 2 through and drops 4.
        if(!debugEnabled || (logMask & msgtype) != msgtype) return;

        // A registered callback replaces logcat output entirely. The logcat line gets a space
        // before the message unless it starts with "[" or " ".
        if(callback != null) callback.onLog(msgtype, domain, message);
        else Log.d("libsuperuser",
                "[libsuperuser][" + domain + "]"
                + (message.startsWith("[") || message.startsWith(" ") ? "" : " ") + message);
    }

    public static void logGeneral(String message) {
        log(1, "G", message);
    }

    public static void logCommand(String message) {
        log(2, "C", message);
    }

    public static void logOutput(String message) {
        log(4, "O", message);
    }

    /**
     * Checks whether writing to logcat is enabled.
     *
     * @return whether writing to logcat is enabled
     */
    public static boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    /**
     * Checks whether logging is enabled. Then logging is enabled when
     * isDebugEnabled() and isLogcatEnabled() are true.
     *
     * @return whether logging (in general) is enabled
     */
    public static boolean isLoggingEnabled() {
        return isDebugEnabled() && isLogcatEnabled();
    }

    /**
     * Checks whether the current thread is the main thread (for instance the
     * UI thread, in Android applications).
     *
     * @return true if the current thread is the main thread, false if not
     */
    public static boolean isMainThread() {
        // myLooper is null on threads without a looper, so such threads count as not main.
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }
}
