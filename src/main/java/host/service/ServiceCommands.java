/*
 * Runs a command line of the host, such as a service control command, and logs its output and
 * exit code. A command that cannot be run is logged, not thrown.
 */
package host.service;

import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceCommands {

    private static final Logger log = LoggerFactory.getLogger(ServiceCommands.class);

    public void execute(String command) {
        try {
            Process process = new ProcessBuilder(command.split(" ")).redirectErrorStream(true).start();
            String output = IOUtils.toString(process.getInputStream(), Charset.defaultCharset());
            log.info("Command [{}] exit code {} output: {}", command, process.waitFor(), output.trim());
        } catch (Exception ex) {
            log.error("Command [{}] failed", command, ex);
        }
    }
}
