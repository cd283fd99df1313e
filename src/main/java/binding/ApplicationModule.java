/*
 * The bindings every application gets: a ServiceLocator over its own injector.
 */
package binding;

import com.google.inject.AbstractModule;

import common.ServiceLocator;

import framework.ServiceLocatorImpl;

public class ApplicationModule extends AbstractModule {

    private final Class<?> appClass;

    public ApplicationModule(Class<?> appClass) {
        this.appClass = appClass;
    }

    @Override
    protected void configure() {
        bind(ServiceLocator.class).to(ServiceLocatorImpl.class);
    }
}
