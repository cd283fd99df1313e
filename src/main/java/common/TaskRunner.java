/*
 * Runs submitted tasks one after another on a single worker thread.
 */
package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void submit(Runnable task) {
        executor.submit(task);
    }
}
