/*
 * Health logs waiting to be sent to headquarters. Nothing in this program queues any, so none is
 * ever pending.
 */
package log;

public class HealthLogSender {

    public boolean hasPending() {
        return false;
    }
}
