/*
 * Schedules a background task named LogPrinterInfo that scans the installed printers and writes
 * them and their trays to the log.
 */
package print.job;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scheduling.JobScheduler;

public class PrinterInfoLogger {
	final Logger log = LoggerFactory.getLogger(getClass());

	public void logPrinterInfo() {
		JobScheduler jobScheduler = new JobScheduler();
		jobScheduler.schedule("LogPrinterInfo", new Runnable() {

			@Override
			public void run() {
				try {
					log.info("Going to log printer info");
					long started = System.currentTimeMillis();
					PrinterScanner.getInstance().logPrinters();
					// Integer division truncates, so a scan of 10.9 s counts as 10 and only scans
					// of 11 s or more are logged as errors.
					long spentSeconds = (System.currentTimeMillis() - started) / 1000;
					if (spentSeconds > 10) {
						log.error("PrinterScanner took " + spentSeconds + " seconds");
					}
				} catch(Exception ex) {
					// Exceptions are logged, not thrown, so none escapes the scheduled task.
					log.error("", ex);
				}
			}
		});
	}
}
