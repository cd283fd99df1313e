/*
 * Pauses the calling thread. An interruption keeps the thread's interrupted flag and is rethrown
 * unchecked, so a loop that sleeps ends instead of spinning.
 */
package util;

import org.joda.time.Duration;

public class Sleeper {

    public static final SleepService INSTANCE = Sleeper::sleep;

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    public static void sleep(Duration duration) {
        sleep(duration.getMillis());
    }
}
