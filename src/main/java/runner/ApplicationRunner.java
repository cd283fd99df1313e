/*
 * Runs an application through its start, run and stop hooks.
 */
package runner;

import core.Application;

public interface ApplicationRunner {

    void run(Application application) throws Exception;
}
