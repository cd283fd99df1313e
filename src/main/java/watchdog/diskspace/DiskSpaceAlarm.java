/*
 * Sends a message through the notifier when the free space falls below one GiB.
 */
package watchdog.diskspace;

public class DiskSpaceAlarm {

    static final long MINIMUM_FREE_BYTES = 1024L * 1024 * 1024;

    private final FreeSpaceSource source;
    private final Notifier notifier;

    public DiskSpaceAlarm(FreeSpaceSource source, Notifier notifier) {
        this.source = source;
        this.notifier = notifier;
    }

    public void check() {
        long free = source.getFreeBytes();
        if (free < MINIMUM_FREE_BYTES) {
            notifier.send(String.format("Low disk space: %d MiB free, at least %d MiB needed",
                    free / (1024 * 1024), MINIMUM_FREE_BYTES / (1024 * 1024)));
        }
    }
}
