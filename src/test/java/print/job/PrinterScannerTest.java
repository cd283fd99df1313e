package print.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.print.attribute.standard.MediaTray;

import org.junit.Test;

public class PrinterScannerTest {

	@Test
	public void trayIdIsTheMediaValueAndPaperSizesAreNoTrays() {
		PrinterInfo printer = PrinterScanner.getInstance().findPrinter("PNG Printer");
		assertEquals(2, printer.mediaTrays.size());
		assertSame(MediaTray.TOP, printer.findTray("id:" + MediaTray.TOP.getValue()).media);
		assertSame(MediaTray.BOTTOM, printer.findTray("id:" + MediaTray.BOTTOM.getValue()).media);
	}
}
