/*
 * Sends a filled JasperReports print to a printer without showing dialogs. The report name is
 * sanitized for use as the job name. The exporter is then given the default print service, a
 * request attribute set carrying the copy count, and optionally the printer and tray named by the
 * configuration's destination. exportReport at the end prints with the parameters set at that
 * moment.
 */
package print.job;

import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

import print.api.IJobDestination;
import print.api.PrinterJobConfiguration;

public class JasperPrintJob {
	
	public void printJasper(JasperPrint jasperPrint, PrinterJobConfiguration conf)
			throws Exception {
		IJobDestination jobDestination = conf.getJobDestination();
		JRPrintServiceExporter exporter = new JRPrintServiceExporter();
		
		JobNameSanitizer jobNameSanitizer = new JobNameSanitizer();
		// This renames the passed JasperPrint itself, so the caller's object keeps the sanitized
		// name after the call.
		jasperPrint.setName(jobNameSanitizer.sanitize(jasperPrint.getName()));
		
		// set jasperPrint
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		// do not display dialog
		exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, Boolean.FALSE);
		exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.FALSE);
		// select the default print service
		exporter.setParameter(	JRPrintServiceExporterParameter.PRINT_SERVICE,
			PrinterJob.getPrinterJob().getPrintService());
		// create request attribute set
		PrintRequestAttributeSet requestAttrs = new HashPrintRequestAttributeSet();
		// A copy count of 1 or less adds no Copies attribute.
		if (conf.getCopies() > 1) {
			requestAttrs.add(new Copies(conf.getCopies()));
		}
		exporter.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, requestAttrs);
		
		PrinterScanner scanner = PrinterScanner.getInstance();
		PrinterInfo printer = null;
		if (jobDestination.shouldSelectPrinter()) {
			printer = scanner.findPrinter(jobDestination.getPrinterName());
		}
		// When the named printer is found, this replaces the default service set above; otherwise
		// the default stays.
		if (printer != null && printer.service != null) {
			exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printer.service);
			
			if (jobDestination.shouldSelectTray()) {
				// Tray names must match exactly; an unknown tray leaves the request without tray
				// media.
				MediaTrayInfo mediaTray = printer.findTray(jobDestination.getTrayName());
				if (mediaTray != null && mediaTray.media != null) {
					requestAttrs.add(mediaTray.media);
				}
			}
		}
		
		exporter.exportReport();
	}
}
