/*
 * The path of a log file, set by CoreBootstrap and bound by CoreModule.
 */
package logging;

public class LogFileName implements LogFileRepository {

    public static LogFileName current;

    private final String path;

    public LogFileName(String path) {
        this.path = path;
    }
}
