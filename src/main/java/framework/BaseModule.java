/*
 * A Guice module that can install other modules.
 */
package framework;

import com.google.inject.AbstractModule;
import com.google.inject.Module;

public abstract class BaseModule extends AbstractModule {

    protected void installModule(Module module) {
        install(module);
    }
}
