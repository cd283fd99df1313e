/*
 * Calls onStart, then run, and leaves onStop to a shutdown hook, so it runs when the process ends.
 */
package runner;

import core.Application;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scheduling.ShutdownHooks;

public class DefaultApplicationRunner implements ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(DefaultApplicationRunner.class);

    @Override
    public void run(Application application) throws Exception {
        application.onStart();
        ShutdownHooks.getInstance().addHook(() -> {
            try {
                application.onStop();
            } catch (Exception ex) {
                log.error("", ex);
            }
        });
        application.run();
    }
}
