/*
 * Watches a value by asking its supplier about once a second on a daemon thread named by the
 * first argument. The first value read is the starting point; each later value that is not equal
 * to the previous one is passed to every listener together with the previous one. A supplier that
 * throws is logged and asked again on the next round.
 */
package core.observable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.Sleeper;

public class ObservedValue<T> {

    private static final Logger log = LoggerFactory.getLogger(ObservedValue.class);

    private final ValueSupplier<T> supplier;
    private final List<ValueListener<T>> listeners = new CopyOnWriteArrayList<>();

    public ObservedValue(String name, ValueSupplier<T> supplier) {
        this.supplier = supplier;
        Thread poller = new Thread(this::poll, name);
        poller.setDaemon(true);
        poller.start();
    }

    public void addListener(ValueListener<T> listener) {
        listeners.add(listener);
    }

    private void poll() {
        boolean first = true;
        T value = null;
        while (true) {
            try {
                T fresh = supplier.get();
                if (first) {
                    first = false;
                    value = fresh;
                } else if (!Objects.equals(fresh, value)) {
                    T old = value;
                    value = fresh;
                    for (ValueListener<T> listener : listeners) {
                        listener.onChange(fresh, old);
                    }
                }
            } catch (Exception ex) {
                log.error("", ex);
            }
            Sleeper.sleep(1000);
        }
    }
}
