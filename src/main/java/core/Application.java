/*
 * Describes a runnable application with optional start and stop hooks that is enabled by default,
 * and builds its Guice injector.
 */
package core;

import binding.ApplicationModule;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface Application {

    void run() throws Exception;

    default boolean isEnabled() {
        return true;
    }

    default Injector createInjector(Module... appModules) {

        List<Module> modules = new ArrayList<>();
        // getClass() is the implementing class, and its ApplicationModule is placed before the
        // caller's modules.
        modules.add(new ApplicationModule(getClass()));
        Collections.addAll(modules, appModules);
        return Guice.createInjector(modules);
    }

    default void onStart() throws Exception {

    }

    default void onStop() throws Exception {

    }
}
