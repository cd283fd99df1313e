/*
 * Checks that the scheduled CheckFreeSpaceJob sends a low-space message within 10 seconds for a
 * path that does not exist. It also checks that DiskSpaceAlarm stays silent when usable space
 * equals its minimum.
 */
package watchdog.diskspace;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DiskSpaceAlarmTest {

    @Test
    public void scheduledJobNotifiesWhenThePathHasTooLittleSpace() throws Exception {
        BlockingQueue<String> sent = new LinkedBlockingQueue<>();

        // A missing path has no usable space.
        new CheckFreeSpaceJob(() -> "target/no-such-dir", sent::add).schedule();

        String message = sent.poll(10, TimeUnit.SECONDS);
        assertTrue(message, message.startsWith("Low disk space: 0 MiB free, at least 1024 MiB needed"));
    }

    @Test
    public void staysSilentWhenUsableSpaceIsEnough() {
        List<String> sent = new ArrayList<>();

        // Usable space exactly at MINIMUM_FREE_BYTES counts as enough, so the limit is inclusive.
        new DiskSpaceAlarm(() -> DiskSpaceAlarm.MINIMUM_FREE_BYTES, sent::add).check();

        assertTrue(sent.isEmpty());
    }
}
