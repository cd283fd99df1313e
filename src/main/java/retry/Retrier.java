/*
 * Runs a task again and again until it completes without an exception, the retry budget runs out,
 * or shutdown is signalled, with a fixed pause between attempts. Callers build it with create, may
 * call setDelay, call runWithRetry, then read succeeded and getLastException. runWithRetry never
 * rethrows the task's exception; the outcome is only in lastException.
 */
package retry;

import util.SleepService;
import util.Sleeper;
import util.ThrowingRunnable;

import scheduling.ShutdownHooks;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Retrier {
    static final Logger log = LoggerFactory.getLogger(Retrier.class);
    private final int maxRetries;
    /**
     * Counts retries over every runWithRetry call on this instance; nothing resets it.
     */
    private int retryCount;
    private Duration delay;
    private SleepService sleeper;
    private Exception lastException;

    protected Retrier(int times) {
        this.maxRetries = times;
        this.sleeper = Sleeper.INSTANCE;
        this.delay = Duration.standardSeconds(1);
    }

    public static Retrier create(int times) {
        return new Retrier(times);
    }

    public Retrier setDelay(Duration sleepTime) {
        this.delay = sleepTime;
        return this;
    }

    public void runWithRetry(ThrowingRunnable runnableEx) {
        // Once shutdown is flagged, no further attempt starts. If that happens before the first
        // attempt, lastException stays null and succeeded reports true.
        while (!ShutdownHooks.getInstance().isShutdown()) {
            try {
                runnableEx.run();
                this.lastException = null;
                if (retryCount > 0) {
                    log.info(String.format("Retry recovered at number %s", formatRetryCount()));
                }
                break;
            } catch (Exception ex) {
                this.lastException = ex;
                // The check comes before the increment, so create(3) allows up to four runs:
                // counts 0, 1, 2 and 3 each fail, and the fourth failure breaks out.
                if (retryCount == maxRetries) {
                    break;
                }
                retryCount++;
                log.warn(String.format("Below the exception. After will follow retry number %s", formatRetryCount()), ex);
                // The delay defaults to one second unless setDelay changed it.
                sleeper.sleep(delay.getMillis());
            }
        }

    }

    private String formatRetryCount() {
        return String.format("%d of %d", retryCount, maxRetries);
    }

    public boolean succeeded() {
        return this.lastException == null;
    }

    public Exception getLastException() {
        return this.lastException;
    }
}
