package phone.optimizer.speed.config;

/**
 * App-wide switches, both off: debug logging, and listing system apps in scans.
 */
public class AppConfig {

    private static boolean debugEnabled = false;
    private static boolean showSystemApps = false;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isShowSystemApps() {
        return showSystemApps;
    }
}
