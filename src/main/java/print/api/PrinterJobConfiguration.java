/*
 * Groups the settings for one print job: destination, page geometry, legacy attribute and
 * orientation, all fixed at construction. A copy count can still be changed afterwards. Nothing is
 * checked, so nulls are stored and returned as given.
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
public class PrinterJobConfiguration {
	private final IJobDestination jobDestination;
	private final LegacyXhtmlAttributes legacyXhtmlAttributes;
	private final PageOrientation pageOrientation;
	private final IPageGeometry pageGeometry;
	/**
	 * Starts at one. setCopies stores any int, zero or negative included, without checking.
	 */
	private int copies = 1;

	/**
	 * The argument order is destination, geometry, legacy attributes, orientation, which differs
	 * from the order of the fields.
	 */
	public PrinterJobConfiguration(IJobDestination jobDestination, IPageGeometry pageGeometry,
								 LegacyXhtmlAttributes legacyXhtmlAttributes, PageOrientation pageOrientation) {
		this.jobDestination = jobDestination;
		this.pageGeometry = pageGeometry;
		this.legacyXhtmlAttributes = legacyXhtmlAttributes;
		this.pageOrientation = pageOrientation;
	}

    public IJobDestination getJobDestination() {
        return jobDestination;
    }

    public PageOrientation getPageOrientation() {
        return pageOrientation;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public LegacyXhtmlAttributes getLegacyXhtmlAttributes() {
        return legacyXhtmlAttributes;
    }

    public IPageGeometry getPageGeometry() {
        return pageGeometry;
    }

}
