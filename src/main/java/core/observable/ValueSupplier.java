/*
 * Gives the current value that an ObservedValue watches.
 */
package core.observable;

public interface ValueSupplier<T> {

    T get();
}
