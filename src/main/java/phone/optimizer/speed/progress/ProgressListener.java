/*
 * Callbacks for a task starting and for its progress as current of total.
 */
package phone.optimizer.speed.progress;

public interface ProgressListener {

    void onStart();

    void onProgress(long current, long total);
}
