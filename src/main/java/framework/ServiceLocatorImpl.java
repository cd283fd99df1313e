/*
 * Gives instances from the injector that created it.
 */
package framework;

import com.google.inject.Injector;

import common.ServiceLocator;

import javax.inject.Inject;

/**
 * Guice injects the injector that holds this binding, so get resolves types with that injector's
 * bindings and scopes and creates unbound concrete classes just in time.
 */
public class ServiceLocatorImpl implements ServiceLocator {

    private final Injector injector;

    @Inject
    public ServiceLocatorImpl(Injector injector) {
        this.injector = injector;
    }

    @Override
    public <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }
}
