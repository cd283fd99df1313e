/*
 * Runs first when the core loads, right after java.util.logging is routed into SLF4J: it opens
 * java.util.logging's root to every level, so the logback configuration alone decides what is
 * written.
 */
package startup;

import java.util.logging.Level;
import java.util.logging.LogManager;

public class StartupHook {

    public static void run() {
        LogManager.getLogManager().getLogger("").setLevel(Level.ALL);
    }
}
