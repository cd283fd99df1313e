/*
 * Binds the core interfaces for Guice. Eight are bound to static objects created by
 * CoreBootstrap's constructor and one to Sleeper's shared instance, so every injection of these
 * gets the same object. The rest are bound to implementation classes.
 */
package core;

import app.Codebase;

import binding.BindingModule;

import common.DefaultRevisionInfo;
import common.RevisionInfo;

import javax.inject.Singleton;

import location.AppCodebase;
import location.AppConfig;
import location.AppLocation;
import location.DefaultAppLocation;

import logging.DefaultLoggingSettings;
import logging.LogFileName;
import logging.LogFileRepository;
import logging.LoggingSettings;

import polling.DefaultPoller;
import polling.DefaultRunInfo;
import polling.Poller;
import polling.RunInfo;
import polling.SystemTimer;
import polling.Timer;

import runner.ApplicationRunner;
import runner.DefaultApplicationRunner;

import scheduling.DefaultScheduler;
import scheduling.Scheduler;

import util.SleepService;
import util.Sleeper;
import util.logconfig.DefaultLogLevels;
import util.logconfig.DefaultLogSetup;
import util.logconfig.LogLevels;
import util.logconfig.LogSetup;

public class CoreModule extends BindingModule {

    public CoreModule() {
        // The bindings read static fields when the module is constructed, so it must be created
        // after CoreBootstrap.start or startMultiApp has set them.
        bind(LoggingSettings.class).toInstance(DefaultLoggingSettings.instance);
        bind(CoreState.class).toInstance(CoreProperties.current);
        bind(AppLocation.class).toInstance(DefaultAppLocation.current);
        bind(AppConfig.class).toInstance(AppCodebase.current);
        bind(Codebase.class).toInstance(AppCodebase.current);
        bind(AppInfo.class).toInstance(AppIdentity.current);
        bind(PropertyStore.class).toInstance(PropertyFile.instance);
        bind(LogFileRepository.class).toInstance(LogFileName.current);
        bind(SleepService.class).toInstance(Sleeper.INSTANCE);
        bind(LogSetup.class).to(DefaultLogSetup.class);
        bind(LogLevels.class).to(DefaultLogLevels.class);
        bind(ApplicationRunner.class).to(DefaultApplicationRunner.class);
        bind(RunInfo.class).to(DefaultRunInfo.class);
        bind(Timer.class).to(SystemTimer.class);
        bind(Poller.class).to(DefaultPoller.class);
        // Scheduler and RevisionInfo are singletons; the other class bindings here yield a new
        // instance per injection unless the implementation declares its own scope.
        bind(Scheduler.class).to(DefaultScheduler.class).in(Singleton.class);
        bind(RevisionInfo.class).to(DefaultRevisionInfo.class).in(Singleton.class);
    }
}
