/*
 * Keeps a loop from logging the same failure every round: save accepts an exception equal in type
 * and message to the one before it, so only a new failure is left for the caller to log.
 */
package log;

public class LogSaver {

    private String last;

    public boolean save(Exception ex) {
        String key = String.valueOf(ex);
        if (key.equals(last)) {
            return true;
        }
        last = key;
        return false;
    }
}
