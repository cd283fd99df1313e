/*
 * Drains a child process's standard output and error streams on two background threads. Each line
 * goes to the given logger at debug level, with an OUTPUT> or ERROR> prefix. logProcessStreams
 * returns as soon as the threads start, and each thread runs until its stream ends or a read
 * fails.
 */
package device.browser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;

public class ProcessOutputLogger {

	private final Logger logger;
	
	public ProcessOutputLogger(Logger log) {
		logger = log;
	}
	
	public void logProcessStreams(Process process) {
		if (process.getInputStream() != null) {
			Thread out = new Thread(
					new StreamLogger(process.getInputStream(), logger, "OUTPUT"));
			out.start();
		}

		if (process.getErrorStream() != null) {
			Thread err = new Thread(
					new StreamLogger(process.getErrorStream(), logger, "ERROR"));
			err.start();
		}
	}

	private static class StreamLogger implements Runnable {

		private final InputStream stream;
		private final Logger logger;
		private final String prefix;

		private StreamLogger(InputStream is, Logger out, String prefix) {
			stream = is;
			logger = out;
			this.prefix = prefix;
		}

		@Override
		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(stream);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				// Lines are read even when debug logging is off, so the child's pipes keep being
				// emptied.
				while ((line = br.readLine()) != null) {
					if (logger.isDebugEnabled()) {
						logger.debug(prefix + ">" + line);
					}

				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}


	}
}
