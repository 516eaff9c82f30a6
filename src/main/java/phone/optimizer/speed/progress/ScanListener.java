/*
 * Like ProgressListener, but each progress report also carries a list of ProcessInfo items.
 */
package phone.optimizer.speed.progress;

import java.util.List;

import phone.optimizer.speed.util.ProcessInfo;

public interface ScanListener {

    void onStart();

    void onProgressItems(long current, long total, List<ProcessInfo> items);
}
