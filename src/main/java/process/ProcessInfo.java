/*
 * Names the running process as pid@host.
 */
package process;

import java.lang.management.ManagementFactory;

public class ProcessInfo {

    public static String name() {
        return ManagementFactory.getRuntimeMXBean().getName();
    }
}
