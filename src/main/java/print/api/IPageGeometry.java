/*
 * Page geometry for a print job: a named format with width and height, header and footer heights,
 * and X and Y offsets.
 */
package print.api;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepClassMembers
@KeepClassMemberNames
@KeepName
public interface IPageGeometry {
	/**
	 * UNSPECIFIED uses NaN for both sizes, so any arithmetic on them yields NaN and every
	 * comparison with them is false.
	 */
	enum PageFormat {
		A4(210, 297),
		A5(148.5, 210),
		UNSPECIFIED(Double.NaN, Double.NaN);

		private final double width;
		private final double height;

		PageFormat(final double width, final double height) {
			this.width = width;
			this.height = height;
		}

		public double getWidth() {
			return width;
		}

		public double getHeight() {
			return height;
		}
	}
	PageFormat getFormat();
	double getPageWidth();
	double getPageHeight();
	boolean paperHasHeaderAndFooter();
	double getPaperHeaderHeight();
	double getPaperFooterHeight();
	double getOffsetX();
	double getOffsetY();
}
