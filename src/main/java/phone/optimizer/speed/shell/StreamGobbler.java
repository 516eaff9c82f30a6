/*
 * Drains an input stream line by line on its own thread, sending each line to the debug log, an
 * optional list and an optional listener. Reading stops at end of stream or on an I/O error, and
 * the reader is closed afterwards.
 */
package phone.optimizer.speed.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StreamGobbler extends Thread {
    public static interface LineListener {
        void onLine(String line);
    }

    private String name = null;
    private BufferedReader reader = null;
    private List<String> lines = null;
    private LineListener listener = null;

    public StreamGobbler(String name, InputStream stream, List<String> lines) {
        this.name = name;
        this.reader = new BufferedReader(new InputStreamReader(stream));
        this.lines = lines;
    }

    @Override
    public void run() {
        try {
            String line = "";

            while ((line = reader.readLine()) != null) {
                Debug.logOutput(String.format("[%s] %s", name, line));
                // The list is appended from this thread while it runs, so the caller has every
                // line only once run has returned.
                if (lines != null) this.lines.add(line);
                if (this.listener != null) listener.onLine(line);
            }
        } catch (IOException ignored) {
        }

        try {
            // Closing happens even after an I/O error, because the first catch lets control reach
            // this step.
            reader.close();
        } catch (IOException ignored) {
        }
    }
}
