package phone.optimizer.speed;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import applistserver.AppListServer;

/** What the tests play of the phone: installed packages, the main loop, the activity manager. */
public final class TestHost {

    public static PackageInfo install(String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Delivers a broadcast to the receivers that the manifest registers for it, as the system does
     * (Robolectric resolves them but does not deliver to them).
     */
    public static void broadcast(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
    }

    /** Starts the app-list server stand-in on a free port with these apps and points the app at it. */
    public static AppListServer serve(String appsJson) throws IOException {
        Path apps = Files.createTempFile("apps", ".json");
        Files.writeString(apps, appsJson);
        AppListServer server = new AppListServer(0, apps);
        System.setProperty("server.url", "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /** Runs the main loop, 50 ms of its time a step, until done holds; fails after 600 steps. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < 600; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The host's activity manager, which also records each stopped package and knows memory. */
    @Implements(ActivityManager.class)
    public static class HostActivityManager extends ShadowActivityManager {
        public final List<String> stopped = new ArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            stopped.add(packageName);
            super.killBackgroundProcesses(packageName);
        }

        /** Each process uses 1000 kB dalvik, 2000 kB native and 300 kB other memory. */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 1000;
                infos[i].nativePss = 2000;
                infos[i].otherPss = 300;
            }
            return infos;
        }
    }
}
