/*
 * The layout of a line in the log file.
 */
package log;

public class LogFormat {

    public static String filePattern = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level [%thread] %logger{36} - %msg%n";
}
