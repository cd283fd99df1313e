/*
 * Configures logback from scratch: the root logger at rootLevel writing to the log file and the
 * console, and each property log.level.<logger>=<LEVEL> setting that logger's level. With rollOver
 * a non-empty log file is first renamed with a time stamp, so the new configuration starts a
 * fresh file.
 */
package core.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.FileAppender;
import ch.qos.logback.core.OutputStreamAppender;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.slf4j.LoggerFactory;

/**
 * start throws away whatever logback setup is active and builds a new one from the constructor's
 * values. The private start helper gives each appender a started pattern encoder on the shared
 * context before the root logger takes it. Properties are read only while start runs, so later
 * changes to them have no effect.
 */
public class LogConfigurator {

    private static final String LEVEL_PREFIX = "log.level.";

    private final File logFile;
    private final String rootLevel;
    private final boolean rollOver;
    private final String filePattern;
    private final String consolePattern;
    private final Properties properties;

    public LogConfigurator(File logFile, String rootLevel, boolean rollOver, String filePattern,
            String consolePattern, Properties properties) {
        this.logFile = logFile;
        this.rootLevel = rootLevel;
        this.rollOver = rollOver;
        this.filePattern = filePattern;
        this.consolePattern = consolePattern;
        this.properties = properties;
    }

    public void start() {
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Reset drops earlier appenders and logger levels, so calling start again does not stack
        // duplicate outputs.
        context.reset();
        // length() is 0 for a missing file, so a first run renames nothing.
        if (rollOver && logFile.length() > 0) {
            String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
            // For example, app.log is renamed to app.log.<yyyyMMdd-HHmmss> in the same folder, and
            // the file appender below then opens a new app.log.
            logFile.renameTo(new File(logFile.getParentFile(), logFile.getName() + "." + stamp));
        }

        FileAppender<ILoggingEvent> file = new FileAppender<>();
        file.setFile(logFile.getPath());
        Logger root = context.getLogger(Logger.ROOT_LOGGER_NAME);
        // A null or unrecognized rootLevel falls back to INFO, while "warn" gives WARN because
        // logback matches level names without regard to case.
        root.setLevel(Level.toLevel(rootLevel, Level.INFO));
        root.addAppender(start(context, file, filePattern));
        root.addAppender(start(context, new ConsoleAppender<>(), consolePattern));

        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(LEVEL_PREFIX)) {
                // For example, log.level.org.hibernate=WARN sets logger org.hibernate to WARN; the
                // one-argument toLevel turns an unrecognized value into DEBUG.
                context.getLogger(key.substring(LEVEL_PREFIX.length())).setLevel(Level.toLevel(properties.getProperty(key)));
            }
        }
    }

    /**
     * The encoder is started before the appender so that the appender has a working layout from
     * its first event.
     */
    private OutputStreamAppender<ILoggingEvent> start(LoggerContext context, OutputStreamAppender<ILoggingEvent> appender, String pattern) {
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(context);
        encoder.setPattern(pattern);
        encoder.start();
        appender.setContext(context);
        appender.setEncoder(encoder);
        appender.start();
        return appender;
    }
}
