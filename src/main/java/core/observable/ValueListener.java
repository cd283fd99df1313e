/*
 * Told by an ObservedValue when the watched value changes.
 */
package core.observable;

public interface ValueListener<T> {

    void onChange(T newValue, T oldValue);
}
