package watchdog.diskspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DiskSpaceAlarmTest {

    private final List<String> sent = new ArrayList<>();

    @Test
    public void notifiesWhenUsableSpaceIsBelowOneGiB() {
        // A missing path has no usable space.
        new DiskSpaceAlarm(new FileFreeSpaceSource(new File("target/no-such-dir")), sent::add).check();

        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("Low disk space: 0 MiB free, at least 1024 MiB needed"));
    }

    @Test
    public void staysSilentWhenUsableSpaceIsEnough() {
        new DiskSpaceAlarm(() -> DiskSpaceAlarm.MINIMUM_FREE_BYTES, sent::add).check();

        assertTrue(sent.isEmpty());
    }
}
