/*
 * Pauses the calling thread for a number of milliseconds; Sleeper.INSTANCE is the shared form.
 */
package util;

public interface SleepService {

    void sleep(long millis);
}
