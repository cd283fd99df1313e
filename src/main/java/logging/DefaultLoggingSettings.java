/*
 * The logging settings that CoreBootstrap creates and CoreModule binds.
 */
package logging;

public class DefaultLoggingSettings implements LoggingSettings {

    public static DefaultLoggingSettings instance;
}
