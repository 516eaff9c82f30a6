/*
 * Turns the ActivityManager's list of running app processes into RunningProcess values holding pid
 * and process name; a RunningProcess can then look up the installed package whose name equals its
 * process name. The system service is reached through PhoneCleanerApplication.getInstance, so the
 * application must be created before any scan.
 */
package phone.optimizer.speed.scanner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import phone.optimizer.speed.PhoneCleanerApplication;

/**
 * Reads the app processes that are running now from the system's ActivityManager.
 */
public class ProcessManager {

    public static List<RunningProcess> getRunningProcesses() {
        ActivityManager activityManager = (ActivityManager) PhoneCleanerApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningProcess> processes = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the caller then gets an empty list rather than
        // null.
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                processes.add(new RunningProcess(info.pid, info.processName));
            }
        }
        return processes;
    }

    public static class RunningProcess {
        public final int pid;
        private final String processName;

        public RunningProcess(int pid, String processName) {
            this.pid = pid;
            this.processName = processName;
        }

        public String getProcessName() {
            return processName;
        }

        /**
         * The package whose name is this process' name.
         */
        public PackageInfo getPackageInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
            // Throws NameNotFoundException when no installed package has this name, for example a
            // process named unknown.process.
            return context.getPackageManager().getPackageInfo(processName, flags);
        }
    }
}
