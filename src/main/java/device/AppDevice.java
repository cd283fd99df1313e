/*
 * Entry point for the device application. It chooses between an interactive per-session agent and
 * a service run, and run starts the device system from a DeviceModule injector.
 */
package device;

import framework.ServiceLauncher;

import cli.ArgumentParser;

import com.google.inject.Injector;

import core.Application;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import proguard.annotation.KeepApplication;

@KeepApplication
public class AppDevice implements Application {

    private final static Logger logger = LoggerFactory.getLogger(AppDevice.class);

    @Inject
    private host.service.ServiceCommands services;

    public static void main(String... args) throws Exception {
        // The -interactive flag selects the tray agent; without it, the service launcher starts
        // the application with the same module.
        if ( new ArgumentParser(args).hasFlag("-interactive"))
            new DeviceAgentLauncher().launch();
        else
            ServiceLauncher.launch(AppDevice.class, args, new DeviceModule());
    }

    @Override
    public void run() throws Exception {
        Injector deviceInjector = createInjector(new DeviceModule());
        DeviceSystemStarter device = deviceInjector.getInstance(DeviceSystemStarter.class);
        device.run();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onStart() throws Exception {
        logger.warn("Purging services while transitioning to single JVM per host");
        // The service is stopped before it is deleted, and both commands go through the injected
        // service commands.
        services.execute("sc stop app-updtwin");
        services.execute("sc delete app-updtwin");
    }
}
