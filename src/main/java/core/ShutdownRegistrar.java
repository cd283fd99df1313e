/*
 * Makes sure the JVM hook that runs the shutdown hooks is in place.
 */
package core;

import scheduling.ShutdownHooks;

public class ShutdownRegistrar {

    public static void install() {
        ShutdownHooks.getInstance().install();
    }
}
