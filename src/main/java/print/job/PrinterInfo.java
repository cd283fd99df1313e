/*
 * Describes one print service found by PrinterScanner, with its name and the tray media it
 * reports.
 */
package print.job;

import java.util.ArrayList;

import javax.print.PrintService;

public class PrinterInfo {
	public PrintService service;
	public String name;
	public ArrayList<MediaTrayInfo> mediaTrays;

	@Override
	public String toString() {
		if (service == null) {
			return "no printer";
		}
		return service.getName();
	}

	/**
	 * Matches the tray name exactly and returns null when none matches; names look like id:7 or
	 * id:7,winId:259 as built by PrinterScanner.
	 */
	public MediaTrayInfo findTray(String trayName) {
		for(MediaTrayInfo mediaTray : mediaTrays) {
			if (trayName.equals(mediaTray.name)) {
				return mediaTray;
			}
		}
		return null;
	}
}
