/*
 * Checks that AgeTickUnitSource, set to six months a tick, makes a NumberAxis from 0 to 30 months
 * label its ticks as Italian ages. It also checks that AgeTickUnit counts whole months.
 */
package charts.jfree;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.Tick;
import org.jfree.chart.ui.RectangleEdge;
import org.junit.Test;

public class AgeTickUnitTest {

	@Test
	public void axisLabelsAgesInItalianYearsAndMonths() {
		AgeTickUnitSource source = new AgeTickUnitSource();
		source.setMonthsPerTick(6);
		NumberAxis axis = new NumberAxis();
		axis.setStandardTickUnits(source);
		axis.setRange(0, 30);
		List<String> labels = new ArrayList<>();

		// A 1×1 image supplies a Graphics2D for font metrics, and the 600-pixel width leaves room
		// for every six-month tick.
		for (Object tick : axis.refreshTicks(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(),
				new AxisState(), new Rectangle2D.Double(0, 0, 600, 40), RectangleEdge.BOTTOM)) {
			labels.add(((Tick) tick).getText());
		}

		assertEquals(List.of("Nascita", "6 mesi", "1 anno", "1 anno e 6 mesi", "2 anni", "2 anni e 6 mesi"), labels);
		// 1.9 months reads as "1 mese", so the value is truncated rather than rounded.
		assertEquals("1 mese", new AgeTickUnit(1).valueToString(1.9));
	}
}
