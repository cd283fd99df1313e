/*
 * Prints a PDF given as bytes through a Java 2D printer job. The bytes are loaded into a PDFBox
 * document, and the job is named from the document title. Copies, printer, tray and A5 size come
 * from the configuration. Printer and tray lookup use a fresh PrinterScanner, which rescans the
 * installed services on every call. The document is closed whatever the outcome.
 */
package print.job;

import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageable;

import print.api.IJobDestination;
import print.api.PrinterJobConfiguration;

public class PdfPrintJob {

	public void printPdf(byte[] serializedPdf, PrinterJobConfiguration conf)
			throws Exception {
		IJobDestination jobDestination = conf.getJobDestination();
		
		PDDocument document = PDDocument.load(new ByteArrayInputStream(
				serializedPdf));
		try {
			PrinterJob job = PrinterJob.getPrinterJob();
			// The title is used only when metadata exists and the title is not blank; it passes
			// through JobNameSanitizer, e.g. "Invoice 2/3" becomes "Invoice_2_3".
			if (document.getDocumentInformation() != null && StringUtils.isNotBlank(document.getDocumentInformation().getTitle())) {
				JobNameSanitizer jobNameSanitizer = new JobNameSanitizer();
				job.setJobName(jobNameSanitizer.sanitize(document.getDocumentInformation().getTitle()));
			} else {
				job.setJobName("PDF senza titolo");
			}
			
			PrintRequestAttributeSet requestAttrs = new HashPrintRequestAttributeSet();
			// A copy count of 1 or less adds no Copies attribute, so the service default applies.
			if (conf.getCopies() > 1) {
				requestAttrs.add(new Copies(conf.getCopies()));
			}
			
			PrinterScanner scanner = PrinterScanner.getInstance();
			PrinterInfo printer = null;
			// If no printer is selected, or the name is not found, the job keeps the default print
			// service and no tray is applied.
			if (jobDestination.shouldSelectPrinter()) {
				printer = scanner.findPrinter(jobDestination.getPrinterName());
			}
			if (printer != null && printer.service != null) {
				job.setPrintService(printer.service);
				
				if (jobDestination.shouldSelectTray()) {
					MediaTrayInfo mediaTray = printer.findTray(jobDestination.getTrayName());
					if (mediaTray != null && mediaTray.media != null) {
						requestAttrs.add(mediaTray.media);
					}
				}
			}
			
			if (conf.getLegacyXhtmlAttributes().isA5()) {
				requestAttrs.add(MediaSizeName.ISO_A5);
			}
			
			PDPageable pageable = new PDPageable(document, job);
			job.setPageable(pageable);
			job.print(requestAttrs);
		} finally {
			// closeQuietly swallows close errors, so they cannot replace an exception thrown while
			// printing.
			IOUtils.closeQuietly(document);
		}
	}

}
