/*
 * Hands out the instance that the application's bindings give for a type.
 */
package common;

public interface ServiceLocator {

    <T> T get(Class<T> type);
}
