/*
 * Gathers the running processes, drops any that don't resolve to an installed package or are
 * excluded, measures each remaining one's memory, saves the list through AppPrefs and hands it,
 * with free and total RAM in MB, to a ScanListener. run calls the listener's onStart on the
 * caller's thread and then starts ScanTask on the AsyncTask thread pool. ScanTask does the
 * gathering in doInBackground and delivers the result from onPostExecute. The memory totals are
 * written by the background step into ScanTask fields and read back in onPostExecute, which
 * AsyncTask runs after doInBackground completes.
 */
package phone.optimizer.speed.scanner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import phone.optimizer.speed.progress.ScanListener;
import phone.optimizer.speed.config.AppConfig;
import phone.optimizer.speed.prefs.AppPrefs;
import phone.optimizer.speed.util.DeviceUtil;
import phone.optimizer.speed.util.MemoryHelper;
import phone.optimizer.speed.util.ProcessInfo;

/**
 * run only launches the work and returns at once; results arrive later through the listener.
 */
public class RamScanner implements Runnable{
    private Context context;
    private ScanListener listener;

    public RamScanner(Context context, ScanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void run() {
        if (AppConfig.isDebugEnabled()) {
            Log.d("RAMBooster", "Scanner started...");
        }

        this.listener.onStart();

        // If launching the task throws, the exception is only printed, so the listener has had
        // onStart but gets no onProgressItems.
        try {
            (new RamScanner.ScanTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks each process name up as a package name; names that don't resolve throw
     * NameNotFoundException, and that process is left out without any log line.
     */
    private List<ProcessManager.RunningProcess> filterProcesses(List<ProcessManager.RunningProcess> processes) {
        List<ProcessManager.RunningProcess> filtered = new ArrayList<>();

        for (ProcessManager.RunningProcess process : processes) {

            try {
                ApplicationInfo appInfo = this.getAppInfo(process.getProcessName());
                if (AppConfig.isDebugEnabled()) {
                    Log.d("RAMBooster", "Scanner founded process: " + appInfo.packageName + "");
                }

                // Skip system apps (unless included), this app itself and Google apps
                if (!AppConfig.isShowSystemApps() && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || appInfo.packageName.equals(this.context.getPackageName()) || appInfo.packageName.contains("com.google.android")) {
                    // Reached through the check above: since && binds tighter than ||, the
                    // system-app test applies only when system apps are hidden, while this app's
                    // own package and names containing the prefix are always skipped.
                    continue;
                }

                filtered.add(process);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return filtered;
    }

    /**
     * Throws NameNotFoundException for a name that isn't an installed package; filterProcesses
     * catches it.
     */
    private ApplicationInfo getAppInfo(String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, 0);
    }

    /**
     * Memory for each pid comes from MemoryHelper in bytes; both log lines run whether or not
     * debug logging is on.
     */
    private List<ProcessInfo> createProcessInfos(List<ProcessManager.RunningProcess> processes) {
        MemoryHelper memoryHelper = MemoryHelper.getInstance(this.context);
        List<ProcessInfo> processInfos = new ArrayList<>();

        for (ProcessManager.RunningProcess process : processes) {
            ProcessInfo processInfo = new ProcessInfo(process);
            int memoryUsage = memoryHelper.getProcessMemory(process.pid);
            processInfo.setMemoryUsage(memoryUsage);
            Log.d("RAMBooster", "createProcessInfosFromRunningApps: " + processInfo.getProcess().getProcessName());
            // Appending a space turns the int into the String that formatSize expects;
            // Double.parseDouble ignores the trailing whitespace.
            Log.d("RAMBooster", "processInfo.pid: " + process.pid + " process.setMemoryUsage: " + MemoryHelper.formatSize(memoryUsage + " "));
            processInfos.add(processInfo);
        }

        return processInfos;
    }

    class ScanTask extends AsyncTask<Void, Void, List<ProcessInfo>> {
        long startTime;
        long totalMemory;
        long availableMemory;

        ScanTask() {

        }

        protected List<ProcessInfo> scan(Void... params) {
            this.startTime = System.currentTimeMillis();
            List<ProcessManager.RunningProcess> processes = ProcessManager.getRunningProcesses();
            // Filtering before measuring means only the kept processes cost a memory lookup.
            processes = RamScanner.this.filterProcesses(processes);
            List<ProcessInfo> processInfos = RamScanner.this.createProcessInfos(processes);
            AppPrefs.saveProcessInfos(processInfos);
            // Memory values in MB
            this.availableMemory = DeviceUtil.getAvailableMemory(RamScanner.this.context) / 1048576L;
            // Dividing by 1048576 (1024 × 1024) turns bytes into whole MB, e.g. 3221225472 → 3072;
            // a -1 from getTotalMemory becomes 0 through integer division.
            this.totalMemory = DeviceUtil.getTotalMemory() / 1048576L;
            return processInfos;
        }

        protected void publishResult(List<ProcessInfo> processInfos) {
            RamScanner.this.listener.onProgressItems(this.availableMemory, this.totalMemory, processInfos);
            if (AppConfig.isDebugEnabled()) {
                Log.d("RAMBooster", "Scanner finished");
            }

        }

        protected List<ProcessInfo> doInBackground(Void... params) {
            return this.scan(params);
        }

        /**
         * Runs on the main thread, so onProgressItems is called there.
         */
        protected void onPostExecute(List<ProcessInfo> list) {
            this.publishResult(list);
        }
    }
}
