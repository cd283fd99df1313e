/*
 * The events an application reports to the system-health service.
 */
package health.events;

public enum LogEvent {
    APPLICATION_STARTUP("application-startup");

    private final String value;

    LogEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
