/*
 * Runs RamScanner against five running processes and three installed packages, with per-process
 * memory taken from TestHost.HostActivityManager, then checks what reaches the ScanListener and
 * how RunningAppAdapter shows a row. Of the five only com.example.notes comes through: the
 * system-flagged settings package, the maps package, the app's own process and a process with no
 * installed package are all left out. Memory arrives as the sum of the three PSS values in kB
 * times 1024.
 */
package phone.optimizer.speed.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.optimizer.speed.R;
import phone.optimizer.speed.TestHost;
import phone.optimizer.speed.adapter.RunningAppAdapter;
import phone.optimizer.speed.progress.ScanListener;
import phone.optimizer.speed.util.ProcessInfo;

/**
 * Swaps in HostActivityManager so memory queries return the fixed values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.HostActivityManager.class)
public class RamScannerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private List<ProcessInfo> scanned;

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        // Each process runs the one package of the same name, letting the scanner match a process
        // to a package by name.
        return new ActivityManager.RunningAppProcessInfo(name, pid, new String[] {name});
    }

    private List<ProcessInfo> scan() throws Exception {
        TestHost.install("com.example.notes", false);
        TestHost.install("com.example.settings", true);
        TestHost.install("com.google.android.maps", false);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
                process("com.example.notes", 101), process("com.example.settings", 102),
                process("com.google.android.maps", 103), process(app.getPackageName(), 104),
                process("unknown.process", 105)));

        new RamScanner(app, new ScanListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgressItems(long current, long total, List<ProcessInfo> items) {
                // Asserts the listener is called on the main thread, so the scanner has to deliver
                // its results there.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                assertTrue(total > 0);
                events.add("items");
                scanned = items;
            }
        }).run();
        // Results may arrive after run returns, so the main loop is stepped until the listener has
        // stored them.
        TestHost.waitFor(() -> scanned != null);
        return scanned;
    }

    @Test
    public void scanHandsOnTheRunningUserAppsWithTheirMemory() throws Exception {
        List<ProcessInfo> processes = scan();

        assertEquals(Arrays.asList("start", "items"), events);
        assertEquals(1, processes.size());
        assertEquals("com.example.notes", processes.get(0).getProcess().getProcessName());
        // 1000 + 2000 + 300 = 3300 kB, times 1024 gives 3379200 bytes.
        assertEquals((1000 + 2000 + 300) * 1024, processes.get(0).getMemoryUsage());
    }

    @Test
    public void runningAppAdapterShowsIconLabelAndMemory() throws Exception {
        List<ProcessInfo> processes = new ArrayList<>(scan());
        // Adds a process whose name matches no installed package, to exercise the row shown when
        // no package is found.
        processes.add(new ProcessInfo(new ProcessManager.RunningProcess(105, "unknown.process")));
        RunningAppAdapter adapter = new RunningAppAdapter(processes);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);

        assertEquals("notes", ((TextView) row.itemView.findViewById(R.id.app_rom)).getText().toString());
        // 3379200 bytes divided by 1048576 is 3.2227, shown to two decimals as 3.22 MB.
        assertEquals("3.22 MB", ((TextView) row.itemView.findViewById(R.id.app_size)).getText().toString());
        assertTrue(((ImageView) row.itemView.findViewById(R.id.app_img)).getDrawable() != null);

        adapter.onBindViewHolder(row, 1);
        assertEquals("(unknown)", ((TextView) row.itemView.findViewById(R.id.app_rom)).getText().toString());
        assertEquals("1 KB", ((TextView) row.itemView.findViewById(R.id.app_size)).getText().toString());
    }
}
