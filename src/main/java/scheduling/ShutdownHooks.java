/*
 * The process's shutdown state and the tasks to run when it ends. install adds, once, a JVM hook
 * that raises the shutdown flag and then runs the added hooks in the order they were added; exit
 * ends the process with a code, which runs that hook.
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

    private void runHooks() {
        shutdown = true;
        for (Runnable hook : hooks) {
            try {
                hook.run();
            } catch (Exception ex) {
                log.error("", ex);
            }
        }
    }

    public static void exit(int code) {
        System.exit(code);
    }
}
