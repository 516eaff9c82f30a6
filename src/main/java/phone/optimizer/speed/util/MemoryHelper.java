/*
 * Wraps one shared ActivityManager to read a process's memory in bytes, and formats byte counts
 * with B, KB, MB or GB units. The first Context passed to getInstance fixes the instance, and
 * later contexts are ignored.
 */
package phone.optimizer.speed.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

public class MemoryHelper {
    private static MemoryHelper instance;
    private ActivityManager activityManager;

    public static MemoryHelper getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            instance = new MemoryHelper(context);
            return instance;
        }
    }

    private MemoryHelper(Context context) {
        this.activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public int getProcessMemory(int pid) {
        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid});
        int totalPss = 0;
        for (Debug.MemoryInfo info : memoryInfos) {
            // Sums dalvik, native and other PSS, e.g. 10000 + 5000 + 2000 = 17000 kB, which is
            // returned as 17408000 bytes.
            totalPss += info.dalvikPss + info.nativePss + info.otherPss;
        }

        // PSS is reported in kB
        return totalPss * 1024;
    }

    public static String formatSize(String size) {
        String[] units = new String[]{"B", "KB", "MB", "GB"};
        double value = Double.parseDouble(size);
        int unitIndex = 0;
        if (value < 1024.0D) {
            // Any value under 1024 prints as 1 KB.
            return String.format("%s %s", 1, units[1]);
        } else {
            // Divides by 1024 per unit step: 17408000 → 17000 KB → 16.6015625 MB, which is then
            // rounded to two decimals as "16.6 MB".
            while(value >= 1024.0D) {
                ++unitIndex;
                value /= 1024.0D;
                // Stops at GB, so 2^41 bytes shows as "2048.0 GB".
                if (unitIndex + 1 >= units.length) {
                    break;
                }
            }

            double result = Math.round(value * 100.0D) / 100.0D;
            return String.format("%s %s", result, units[unitIndex]);
        }
    }
}
