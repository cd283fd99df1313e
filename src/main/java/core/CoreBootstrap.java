/*
 * Starts the shared runtime of a process once per JVM. The static initializer routes
 * java.util.logging into SLF4J and records the start time. The private constructor then fills the
 * static singletons that CoreModule later binds: codebase, location, logging settings, core
 * properties, app identity, config file and log file name. Afterwards it opens the per-app log
 * file, installs shutdown hooks, prepares heap dumps, sets a default uncaught-exception handler,
 * and starts the run-info poller and the heartbeat sender.
 */
package core;

import common.DefaultRevisionInfo;
import common.StringChecks;

import core.logging.LogInitializer;

import java.io.File;
import java.util.Date;

import scheduling.HeapDumper;
import scheduling.ShutdownHooks;

import location.AppCodebase;
import location.AppDirectory;
import location.DefaultAppLocation;

import log.LogConfigurator;

import logging.DefaultLoggingSettings;
import logging.LogFileName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

import process.ProcessInfo;
import process.RunInfoPoller;

import service.HeartbeatSender;

import startup.StartupHook;

public class CoreBootstrap {

    public static Date startTime;
    private final LogInitializer logInitializer;
    public String appName;
    final Logger log = LoggerFactory.getLogger(getClass());
    private static CoreBootstrap instance;
    private static String logLevelRoot;

    static {
        // Removing the existing root handlers before installing the bridge keeps JUL records from
        // being printed twice.
        SLF4JBridgeHandler.removeHandlersForRootLogger();
        SLF4JBridgeHandler.install();
        StartupHook.run();
        startTime = new Date();
        logLevelRoot = "INFO";
    }

    /**
     * Throws NotStartedException until start or startMultiApp has run.
     */
    public synchronized static CoreBootstrap getInstance() {
        if (instance == null)
            throw new NotStartedException();
        return instance;
    }

    public static void start(String appName) {
        new CoreBootstrap(appName, logLevelRoot, null, null);
    }

    /**
     * multiApp becomes a suffix of the log file name, so several instances of one app write to
     * separate files.
     */
    public static void startMultiApp(String appName, String multiApp) {
        new CoreBootstrap(appName, logLevelRoot, multiApp, null);
    }

    private CoreBootstrap(final String appName, String logLevelRoot, String multiApp, AppCodebase codebase) {
        if (instance != null)
            throw new RuntimeException("Already initialized");
        // The instance is set before any setup runs, so a failure later in this constructor still
        // leaves it set, and a second attempt throws.
        instance = this;
        this.appName = appName.toLowerCase();
        DefaultRevisionInfo revisionInfo = new DefaultRevisionInfo();
        // Both public start methods pass null, so a new AppCodebase is always created here.
        AppCodebase.current = codebase == null ? new AppCodebase() : codebase;
        DefaultAppLocation.current = new DefaultAppLocation(AppCodebase.current);
        DefaultLoggingSettings.instance = new DefaultLoggingSettings();
        // These assignments must come before anything that builds CoreModule, which binds these
        // static fields as instances.
        CoreProperties.current = new CoreProperties(DefaultAppLocation.current);
        AppIdentity.current = new AppIdentity(AppCodebase.current, appName.toLowerCase());
        PropertyFile.instance = new PropertyFile(new File(DefaultAppLocation.current.directory(AppDirectory.CONFIGURATIONS), AppIdentity.current.getAppName() + ".properties"));
        LogFileName.current = new LogFileName(new File(DefaultAppLocation.current.directory(AppDirectory.LOG), "to-hq-ser").toString());
        LogConfigurator.current = new LogConfigurator(LogFileName.current, AppIdentity.current, DefaultLoggingSettings.instance);
        ShutdownRegistrar.install();
        String multiAppSuffix;
        if (StringChecks.isEmpty(multiApp)) {
            multiAppSuffix = "";
        } else {
            multiAppSuffix = "-" + multiApp;
        }
        // Example: appName "Viewer" with multiApp "b" yields "viewer-<version>-b.log" in the log
        // directory; without multiApp the suffix is empty.
        String appNameAndVers = this.appName + "-" + new AppCodebase().version() + multiAppSuffix;
        File logFile = new File(DefaultAppLocation.current.directory(AppDirectory.LOG), appNameAndVers + ".log");
        logInitializer = new LogInitializer(logFile, logLevelRoot).initLog();
        log.info("Initialized common core for [{}]", appName);
        ShutdownHooks.getInstance().install();
        log.info("Process name [{}]", ProcessInfo.name());
        log.info(revisionInfo.getRevision());
        DefaultAppLocation.current.initialize();
        HeapDumper heapDumper = new HeapDumper(DefaultAppLocation.current, AppIdentity.current);
        heapDumper.prepareJvmDump();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {

                log.error("Uncaught Exception in thread '" + t.getName(), e);
            }
        });
        RunInfoPoller runInfoPoll = new RunInfoPoller(DefaultAppLocation.current, AppIdentity.current, revisionInfo);
        runInfoPoll.start();
        HeartbeatSender heartbeatSender = new HeartbeatSender(CoreProperties.current);
        heartbeatSender.start();
    }

    private static class NotStartedException extends RuntimeException {

    }
}
