/*
 * Discovers the installed print services and, for each one, the Media values whose class name
 * mentions a tray, building PrinterInfo records. Each getInstance call builds a new scanner that
 * scans at once, and refresh rebuilds the same list in place. The results serve printer and tray
 * lookup by name, a log report, and the AvailablePrinter list.
 */
package print.job;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.PrinterName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import common.TextConstants;
import print.api.AvailablePrinter;
import print.api.Tray;

public class PrinterScanner {

	final Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * refresh refills this list, and getPrinters returns a read-only view of the same list, so a
	 * later refresh changes what earlier callers see.
	 */
	ArrayList<PrinterInfo> printers = new ArrayList<PrinterInfo>();

	protected PrinterScanner() {
	}

	public List<PrinterInfo> refresh() {

		// Clearing first keeps a rescan from adding duplicate entries.
		printers.clear();

		// Null flavor and attributes request every service.
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(
				null, null);

		for (PrintService printService : printServices) {
			printers.add(buildPrinterInfo(printService));
		}

		return getPrinters();
	}
	
	public List<PrinterInfo> getPrinters() {
		return Collections.unmodifiableList(this.printers);
	}

	private PrinterInfo buildPrinterInfo(PrintService printService) {
		PrinterInfo info = new PrinterInfo();
		info.service = printService;
		info.name = printService.getName();
		info.mediaTrays = new ArrayList<MediaTrayInfo>();

		String printName = printService.getName();
		AttributeSet aset = new HashAttributeSet();
		aset.add(new PrinterName(printName, null));

		// Looks the service up again by exact name; if several services share that name, trays
		// from all of them are added to this one printer.
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null,
				aset);
		for (int i = 0; i < services.length; i++) {
			collectTrays(info.mediaTrays, services[i]);
		}
		return info;
	}

	private void collectTrays(ArrayList<MediaTrayInfo> mediaTrays,
			PrintService service) {
		// Trays are queried for the flavor used when a job prints a Pageable.
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
		Object o = service.getSupportedAttributeValues(Media.class, flavor,
				null);
		if (o == null) {
			return;
		}
		// Only a Media array is used; any other result yields no trays.
		if (!o.getClass().isArray()) {
			return;
		}

		for (Media media : (Media[]) o) {
			if (media == null) {
				continue;
			}
			// Trays are detected by class name, so MediaTray and platform tray classes pass while
			// MediaSizeName values do not.
			if (media.getClass().getName().toLowerCase().contains("tray")) {
				MediaTrayInfo mediaTrayInfo = new MediaTrayInfo();
				mediaTrayInfo.media = media;
				// name receives the trayId string and id the description; findTray compares
				// against name.
				mediaTrayInfo.name = trayId(media);
				mediaTrayInfo.id = describeMedia(media);
				mediaTrays.add(mediaTrayInfo);
			}
		}
	}

	private String describeMedia(Media media) {
		return media.toString();
	}

	private String trayId(Media media) {
		// Example: a tray with value 7 gives id:7, and a Windows tray with winID 259 gives
		// id:7,winId:259.
		String result = "id:" + media.getValue();

		// On Windows, also try to add the tray's winID
		boolean isWin32 = media.getClass().getName()
				.equals("sun.print.Win32MediaTray");
		if (isWin32) {
			try {
				// If the field is missing or cannot be read, the error is logged and the id is
				// returned without winId.
				Field f = media.getClass().getDeclaredField("winID");
				f.setAccessible(true);
				int winID = (Integer) f.get(media);
				result += ",winId:" + winID;
			} catch (NoSuchFieldException | IllegalAccessException e) {
				log.error("", e);
			}
		}

		return result;
	}

	public static PrinterScanner getInstance() {
		// Nothing is cached: every call performs a full scan, which PrinterInfoLogger times.
		PrinterScanner result = new PrinterScanner();
		result.refresh();
		return result;
	}

	public PrinterInfo findPrinter(String printerName) {
		for(PrinterInfo printer : printers) {
			// The match is exact and case-sensitive on the service name; null is returned when no
			// printer matches.
			if (printerName.equals(printer.service.getName())) {
				return printer;
			}
		}
		return null;
	}

	public void logPrinters() {
		log.info(buildPrinterReport());
	}

	/**
	 * Lists each printer name, followed by its trays indented two spaces, between banner lines.
	 */
	public String buildPrinterReport() {
		StringBuffer sb = new StringBuffer();
		sb.append(TextConstants.NEW_LINE);
		sb.append("================================= Printers =================================");
		sb.append(TextConstants.NEW_LINE);
		for (PrinterInfo printer : getPrinters()) {
			sb.append(printer.service.getName() + TextConstants.NEW_LINE);
			for (MediaTrayInfo mediaTray : printer.mediaTrays) {
				sb.append("  " + mediaTray.toString() + TextConstants.NEW_LINE);
			}
		}
		sb.append("============================================================================");
		sb.append(TextConstants.NEW_LINE);
		return sb.toString();
	}
	
	/**
	 * Each tray becomes a Tray built from its name and id, in scan order.
	 */
	public List<AvailablePrinter> toAvailablePrinters() {
		ArrayList<AvailablePrinter> result = new ArrayList<>();
		for(PrinterInfo printer : getPrinters()) {
			AvailablePrinter availablePrinter = new AvailablePrinter(printer.service.getName());
			result.add(availablePrinter);
			for(MediaTrayInfo tray : printer.mediaTrays) {
				availablePrinter.addTray(new Tray(tray.name, tray.id));
			}
		}
		return result;
	}
}
