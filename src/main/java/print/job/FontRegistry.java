/*
 * Keeps a fixed list of font family and TrueType resource pairs, filled once when the class loads
 * and exposed read-only.
 */
package print.job;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FontRegistry {

	private static List<FontSpec> fonts = new ArrayList<FontSpec>();
	static {

		// The same family is listed with four different resources.
		fonts.add(new FontSpec("Camilla", "fonts/timesbd.ttf"));

		fonts.add(new FontSpec("Camilla", "fonts/timesbi.ttf"));

		fonts.add(new FontSpec("Camilla", "fonts/timesi.ttf"));

		fonts.add(new FontSpec("Camilla", "fonts/times.ttf"));

		fonts.add(new FontSpec("Droid Sans", "fonts/DroidSans.ttf"));

		fonts.add(new FontSpec("Handwritten", "fonts/DawningofaNewDay.ttf"));
	}

	public static Collection<FontSpec> getFonts() {
		// The view cannot be modified through, but it reads the underlying static list directly.
		return Collections.unmodifiableList(fonts);
	}
}
