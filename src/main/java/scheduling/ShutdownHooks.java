/*
 * The process's shutdown state and the tasks to run when it ends. install adds, once, a JVM hook
 * that raises the shutdown flag and then runs the added hooks in the order they were added; exit
 * runs them on the calling thread, so a hook that needs the event thread works from a menu action,
 * and then ends the process with a code. The hooks run once: a call that comes after they have
 * started returns, so the first exit's code stands and the event thread is never held.
 */
package scheduling;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShutdownHooks {

    private static final Logger log = LoggerFactory.getLogger(ShutdownHooks.class);
    private static final ShutdownHooks instance = new ShutdownHooks();

    private final List<Runnable> hooks = new CopyOnWriteArrayList<>();
    private volatile boolean shutdown;
    private boolean installed;

    public static ShutdownHooks getInstance() {
        return instance;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public void addHook(Runnable hook) {
        hooks.add(hook);
    }

    public synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        Runtime.getRuntime().addShutdownHook(new Thread(this::runHooks, "shutdown-hooks"));
    }

    private boolean runHooks() {
        synchronized (this) {
            if (shutdown) {
                return false;
            }
            shutdown = true;
        }
        for (Runnable hook : hooks) {
            try {
                hook.run();
            } catch (Exception ex) {
                log.error("", ex);
            }
        }
        return true;
    }

    public static void exit(int code) {
        if (instance.runHooks()) {
            System.exit(code);
        }
    }
}
