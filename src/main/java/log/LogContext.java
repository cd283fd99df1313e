/*
 * Puts values into the logging context of the current thread.
 */
package log;

import org.slf4j.MDC;

public class LogContext {

    public static final LogContext threadContext = new LogContext();

    public void setThreadName(String name) {
        MDC.put("thread", name);
    }
}
