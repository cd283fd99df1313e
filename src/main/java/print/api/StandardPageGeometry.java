/*
 * Page geometry tied to one PageFormat, built only through the A4, A5 and unspecified factories.
 * Page width and height come straight from the format. Header height, footer height and the X and
 * Y offsets start at zero and can be changed through setters. An instance is mutable, so sharing
 * it between jobs also shares these changes.
 */
package print.api;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMembers
@KeepClassMemberNames
public class StandardPageGeometry implements IPageGeometry {
	private final PageFormat format;
	private double paperHeaderHeight = 0;
	private double paperFooterHeight = 0;
	private double offsetX = 0;
	private double offsetY = 0;

	/**
	 * Private, so callers can only get instances through the three factories.
	 */
	private StandardPageGeometry(PageFormat format) {
		this.format = format;
	}

	public static StandardPageGeometry A4() {
		return new StandardPageGeometry(PageFormat.A4);
	}

	public static StandardPageGeometry A5() {
		return new StandardPageGeometry(PageFormat.A5);
	}

	public static StandardPageGeometry unspecified() {
		return new StandardPageGeometry(PageFormat.UNSPECIFIED);
	}

	@Override
	public double getPageWidth() {
		return format.getWidth();
	}

	@Override
	public double getPageHeight() {
		return format.getHeight();
	}

	@Override
	public double getPaperHeaderHeight() {
		return paperHeaderHeight;
	}

	public void setPaperHeaderHeight(double paperHeaderHeight) {
		this.paperHeaderHeight = paperHeaderHeight;
	}

	@Override
	public double getPaperFooterHeight() {
		return paperFooterHeight;
	}

	public void setPaperFooterHeight(double paperFooterHeight) {
		this.paperFooterHeight = paperFooterHeight;
	}

	@Override
	public boolean paperHasHeaderAndFooter() {
		return true;
	}

	@Override
	public PageFormat getFormat() {
		return format;
	}

	@Override
	public double getOffsetX() {
		return offsetX;
	}

	@Override
	public double getOffsetY() {
		return offsetY;
	}

	public void setOffsetX(double offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(double offsetY) {
		this.offsetY = offsetY;
	}
}
