/*
 * Checks that StreamGobbler, started on an in-memory stream, adds each line to the given list in
 * order.
 */
package phone.optimizer.speed.shell;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StreamGobblerTest {

    @Test
    public void collectsTheStreamsLinesInOrder() throws Exception {
        List<String> lines = new ArrayList<>();
        StreamGobbler gobbler = new StreamGobbler("out",
                new ByteArrayInputStream("first\nsecond\n\nlast".getBytes(StandardCharsets.UTF_8)), lines);
        gobbler.start();
        // join waits until the whole stream is read before the list is checked.
        gobbler.join();

        // The blank line is kept as an empty string, and the last line is kept even though no
        // newline ends it.
        assertEquals(Arrays.asList("first", "second", "", "last"), lines);
    }
}
