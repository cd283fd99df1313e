/*
 * A task that may throw any exception.
 */
package util;

public interface ThrowingRunnable {

    void run() throws Exception;
}
