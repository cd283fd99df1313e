/*
 * Turns a PrinterJobConfiguration into PrintSettings. Orientation is always set. The A5 size,
 * print service and tray media are set only if the destination names a printer that the scan
 * finds. Each early return leaves the remaining settings at their defaults.
 */
package print.job;

import java.awt.print.PageFormat;

import javax.print.attribute.standard.MediaSizeName;

import print.api.IJobDestination;
import print.api.LegacyXhtmlAttributes;
import print.api.PageOrientation;
import print.api.PrinterJobConfiguration;

public class PrintJobFactory {
	
	public PrintSettings createJob(PrinterJobConfiguration configuration) {
		IJobDestination jobDestination = configuration.getJobDestination();
		LegacyXhtmlAttributes legacyXhtmlAttributes = configuration.getLegacyXhtmlAttributes();
		
		PrintSettings job = new PrintSettings();
		
		// Any orientation other than LANDSCAPE, including null, maps to portrait.
		job.setPageOrientation(configuration.getPageOrientation() == PageOrientation.LANDSCAPE ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		
		PrinterInfo printer = null;
		
		if (jobDestination.shouldSelectPrinter()) {
			PrinterScanner scanner = PrinterScanner.getInstance();
			printer = scanner.findPrinter(jobDestination.getPrinterName());
		}
		
		// An unselected or unknown printer also skips the A5 size, so the default printer gets no
		// page size.
		if (printer == null) {
			return job;
		}
		
		job.setMediaSize(null);
		if (legacyXhtmlAttributes.isA5()) {
			job.setMediaSize(MediaSizeName.ISO_A5);			
		}
		job.setPrintService(printer.service);
		
		if (! jobDestination.shouldSelectTray()) {
			return job;
		}
		
		MediaTrayInfo mediaTray = printer.findTray(jobDestination.getTrayName());
		
		// An unknown tray name leaves the media unset, but the chosen printer still applies.
		if (mediaTray == null) {
			return job;
		}
		
		job.setMedia(mediaTray.media);
		
		return job;
	}
}
