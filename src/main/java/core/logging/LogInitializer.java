/*
 * Configures logging for one log file and applies it again whenever the formatted application
 * properties change. initLog creates the log directory and configures once. It then gives a
 * notifier two things: a source that returns those properties as text, and a listener that
 * reconfigures with rollover when the text changes. Every reconfiguration builds a fresh
 * LogConfigurator in reinitLog.
 */
package core.logging;

import core.LogSettings;
import core.PropertyFile;
import core.observable.ObservedValue;
import core.observable.ValueListener;
import core.observable.ValueSupplier;

import java.io.File;

import log.LogFormat;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scheduling.ShutdownHooks;

public class LogInitializer {

    final Logger log = LoggerFactory.getLogger(getClass());

    private File logFile;
    private String logLevelRoot;


    public LogInitializer(File logFile, String logLevelRoot) {
        this.logFile = logFile;
        this.logLevelRoot = logLevelRoot;
    }


    public LogInitializer initLog() {
        // The parent directory must exist before the configurator opens the file; mkdirs does
        // nothing when it already exists.
        logFile.getParentFile().mkdirs();

        reinitLog(false);

        log.info("Logs intialized");

        // The notifier is named after the log file without its extension, so app.log gives app.
        String notifierThreadName = FilenameUtils.removeExtension(logFile.getName());
        ObservedValue<String> logLevelNotifier = new ObservedValue<>(notifierThreadName,
                new ValueSupplier<String>() {

                    @Override
                    public String get() {
                        return getLogConfig();
                    }
                });
        logLevelNotifier.addListener(new ValueListener<String>() {

            @Override
            public void onChange(String newValue, String oldValue) {
                LogInitializer.this.onLogLevelChanged(newValue, oldValue);
            }
        });

        return this;
    }


    /**
     * rollOver is true only when reacting to a changed configuration; the initial setup and the
     * recreation of a missing file pass false.
     */
    void reinitLog(boolean rollOver) {
        LogConfigurator logConfigurator = new LogConfigurator(logFile, logLevelRoot, rollOver,
                LogFormat.filePattern, LogSettings.consolePattern, PropertyFile.instance.getProperties());
        logConfigurator.start();
    }


    private void onLogLevelChanged(String newValue, String oldValue) {
        // Nessun rollover se il sistema è in shutdown
        if (ShutdownHooks.getInstance().isShutdown())
            return;

        reinitLog(true);

        log.info("Log configuration changed");

    }


    private String getLogConfig() {
        // Reading the value also repairs a deleted log file: if the file is gone, logging is
        // reconfigured before the properties are formatted.
        if (!logFile.exists()) {
            reinitLog(false);
            log.info("Log file not found. Re-initLog");
        }

        return readLogConfig();
    }


    private String readLogConfig() {

        try {
            return PropertiesFormatter.format(PropertyFile.instance.getProperties());
        } catch (Exception ex) {
            ex.printStackTrace();
            // Rethrown so the notifier keeps its last value instead of seeing a change.
            throw new RuntimeException(ex);
        }
    }
}
