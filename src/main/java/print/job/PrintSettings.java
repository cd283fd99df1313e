/*
 * Holds the printer, tray media, page size and orientation chosen for an XHTML print, and prints
 * an XHTMLDocument with them. print parses the XHTML into an XHTMLPanel with an image element
 * factory and wraps it in XhtmlPrintable. It then sends it through a Java 2D printer job whose
 * page format covers the whole paper. print reads the settings through the getters, so they must
 * be set before it is called; PrintJobFactory fills them.
 */
package print.job;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xhtmlrenderer.layout.SharedContext;
import org.xhtmlrenderer.simple.XHTMLPanel;
import org.xhtmlrenderer.simple.xhtml.XhtmlNamespaceHandler;

import print.api.PrinterJobConfiguration;
import print.api.XHTMLDocument;

public class PrintSettings {

	private static final Logger log = LoggerFactory
			.getLogger(PrintSettings.class);

	/**
	 * A null service means the job keeps the default printer.
	 */
	private PrintService printService;
	/**
	 * Tray media; null adds no tray to the request.
	 */
	private Media media;
	private MediaSizeName mediaSize;
	/**
	 * Holds a PageFormat constant, PORTRAIT unless set otherwise.
	 */
	private int pageOrientation = PageFormat.PORTRAIT;

	public void print(XHTMLDocument document, PrinterJobConfiguration conf)
			throws PrinterException {

		// Create panel
		XHTMLPanel panel = new XHTMLPanel();

		// Set replacement image factory
		SharedContext sharedContext = panel.getSharedContext();
		sharedContext
				.setReplacedElementFactory(new device.ImageElementFactory());

		// setup document
		panel.setDocumentFromString(document.getXHTML(), null, new XhtmlNamespaceHandler());
		panel.doLayout();

		// Get Printable
		Printable printable = new XhtmlPrintable(panel);
		PrinterJob printJob = PrinterJob.getPrinterJob();
		
		JobNameSanitizer jobNameSanitizer = new JobNameSanitizer();
		// A blank title becomes the sanitizer's fixed default name.
		printJob.setJobName(jobNameSanitizer.sanitize(document.getTitle()));

		// set requested printer
		if (getPrintService() != null) {
			log.info("Printing on printer [{}]", getPrintService().getName());
			printJob.setPrintService(getPrintService());
		}

		// set PageFormat
		PrintRequestAttributeSet request = new HashPrintRequestAttributeSet();
		// The format comes from the still-empty request set, so it starts from the default page of
		// the service chosen above.
		PageFormat pf = printJob.getPageFormat(request);
		Paper paper = pf.getPaper();
		// Widens the imageable area to the whole sheet, removing printer margins; e.g. an A4 sheet
		// of roughly 595 by 842 points becomes imageable from 0,0 to 595,842.
		paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
		pf.setPaper(paper);
		pf.setOrientation(getPageOrientation());

		printJob.setPrintable(printable, pf);

		// add optional parameters
		if (getMedia() != null) {
			request.add(getMedia());
		}
		if (getMediaSize() != null) {
			request.add(getMediaSize());
		}
		// A copy count of 1 or less adds no Copies attribute.
		if (conf.getCopies() > 1) {
			request.add(new Copies(conf.getCopies()));
		}

		// Print job
		printJob.print(request);
	}

	public PrintService getPrintService() {
		return printService;
	}

	public void setPrintService(PrintService printService) {
		this.printService = printService;
	}

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	public MediaSizeName getMediaSize() {
		return mediaSize;
	}

	public void setMediaSize(MediaSizeName mediaSize) {
		this.mediaSize = mediaSize;
	}

	public int getPageOrientation() {
		return pageOrientation;
	}

	public void setPageOrientation(int pageOrientation) {
		this.pageOrientation = pageOrientation;
	}
}
