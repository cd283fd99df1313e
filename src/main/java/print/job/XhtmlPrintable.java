/*
 * Adapts a laid-out XHTML panel to the AWT Printable interface. On the first print call it builds
 * a separate Graphics2DRenderer for print output at 72 DPI. It copies the panel's document, base
 * URL, user agent and replaced element factory into that renderer, registers the fonts from
 * FontRegistry and lays out the pages. Later calls reuse that layout and paint one page each.
 */
package print.job;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xhtmlrenderer.layout.SharedContext;
import org.xhtmlrenderer.simple.Graphics2DRenderer;
import org.xhtmlrenderer.simple.XHTMLPanel;

public class XhtmlPrintable implements Printable {

	private final Logger log = LoggerFactory.getLogger(getClass());
	
	private XHTMLPanel panel;
	private Graphics2DRenderer renderer = null;

	public XhtmlPrintable(XHTMLPanel panel) {
		this.panel = panel;
	}

	@Override
	public int print(Graphics g, PageFormat pf, int page) {
		try {
			Graphics2D g2 = (Graphics2D) g;

			// Layout happens once, using the Graphics of the first call; the printer job then asks
			// for pages in turn until it gets NO_SUCH_PAGE.
			if (renderer == null) {
				renderer = new Graphics2DRenderer();
				renderer.getSharedContext().setPrint(true);
				renderer.getSharedContext().setInteractive(false);
				renderer.getSharedContext().setDPI(72);
				renderer.getSharedContext().getTextRenderer().setSmoothingThreshold(0f);
				renderer.getSharedContext().setUserAgentCallback(
						panel.getSharedContext().getUserAgentCallback());
				renderer.setDocument(panel.getDocument(), panel
						.getSharedContext().getUac().getBaseURL());
				renderer.getSharedContext()
						.setReplacedElementFactory(
								panel.getSharedContext()
										.getReplacedElementFactory());
				
				loadFonts(renderer.getSharedContext());
				renderer.layout(g2, null);
				renderer.getPanel().assignPagePrintPositions(g2);
			}

			// Page indices start at zero: with 3 laid-out pages, index 3 ends the job.
			if (page >= renderer.getPanel().getRootLayer().getPages().size()) {
				return NO_SUCH_PAGE;
			}

			renderer.getPanel().paintPage(g2, page);
			return PAGE_EXISTS;
					
		} catch (Exception ex) {
			// Any rendering failure is logged and reported as the end of the document, so the job
			// stops instead of receiving the exception.
			log.error("", ex);
			return NO_SUCH_PAGE;
		}
	}

	private void loadFonts(SharedContext ctx) {
		for (FontSpec fontSpec : FontRegistry.getFonts()) {
			// Fonts are read through the system class loader; a font that cannot be parsed or
			// read is logged and skipped, and the others still load.
			try (InputStream in = ClassLoader.getSystemResourceAsStream(fontSpec.getResource())) {
				Font font = Font.createFont(Font.TRUETYPE_FONT, in);
				ctx.setFontMapping(fontSpec.getFamily(), font);
			} catch (FontFormatException | IOException e) {
				log.error("Error while loading font " + fontSpec.getResource(), e);
			}
		}		
	}
}
