/*
 * Polls a condition on the calling thread every 10 seconds until it holds, and can log an error
 * before each wait.
 */
package core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConditionWaiter {

    private static final Logger log = LoggerFactory.getLogger(ConditionWaiter.class);

    private String name;
    private final Condition condition;

    public ConditionWaiter(String name, Condition condition) {
        this.name = name;
        this.condition = condition;
    }

    public void await() {
        await(true);
    }

    public void await(boolean logError) {
        // The condition is checked before any sleep, so a condition that is already met returns at
        // once without logging.
        while (!condition.isMet()) {
            if (logError) {
                log.error("{} is not valid. wait 10 seconds", name);
            }
            try {
                Thread.sleep(10000L);
            } catch (InterruptedException e) {
                // An interruption ends the wait by rethrowing it as an unchecked exception.
                throw new RuntimeException(e);
            }
        }
    }

    public interface Condition {

        boolean isMet();
    }
}
