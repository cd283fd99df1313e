/*
 * Holds the log file name, app identity and logging settings that CoreBootstrap sets up.
 */
package log;

import core.AppIdentity;

import logging.DefaultLoggingSettings;
import logging.LogFileName;

public class LogConfigurator {

    public static LogConfigurator current;

    private final LogFileName logFileName;
    private final AppIdentity identity;
    private final DefaultLoggingSettings settings;

    public LogConfigurator(LogFileName logFileName, AppIdentity identity, DefaultLoggingSettings settings) {
        this.logFileName = logFileName;
        this.identity = identity;
        this.settings = settings;
    }
}
