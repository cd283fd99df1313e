/*
 * The layout of a line on the console.
 */
package core;

public class LogSettings {

    public static String consolePattern = "%d{HH:mm:ss.SSS} %-5level %logger{36} - %msg%n";
}
