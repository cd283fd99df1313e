/*
 * Tells which operating system the JVM runs on.
 */
package util;

public class Platform {

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
