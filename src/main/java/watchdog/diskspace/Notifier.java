/*
 * Receives the disk space alarm's message; the caller hands it in.
 */
package watchdog.diskspace;

public interface Notifier {

    void send(String message);
}
