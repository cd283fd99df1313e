/*
 * Starts an application as a service: boots the core under the class's simple name, builds the
 * injector from the application's module and the given modules, and runs the application through
 * the bound ApplicationRunner. The process then goes on serving until it is stopped.
 */
package framework;

import binding.ApplicationModule;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import core.Application;
import core.CoreBootstrap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import runner.ApplicationRunner;

public class ServiceLauncher {

    public static void launch(Class<? extends Application> appClass, String[] args, Module... modules) throws Exception {
        CoreBootstrap.start(appClass.getSimpleName());
        List<Module> all = new ArrayList<>();
        all.add(new ApplicationModule(appClass));
        all.addAll(Arrays.asList(modules));
        Injector injector = Guice.createInjector(all);
        Application app = injector.getInstance(appClass);
        injector.getInstance(ApplicationRunner.class).run(app);
    }
}
