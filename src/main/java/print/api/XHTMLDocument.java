/*
 * Pairs a document title with its XHTML markup text. Both are fixed at construction and returned
 * unchanged by the getters.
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
public class XHTMLDocument {
	private final String title;
	/**
	 * Kept as a plain string; nothing here parses or validates the markup.
	 */
	private final String XHTML;

    public XHTMLDocument(final String title, final String XHTML) {
        this.title = title;
        this.XHTML = XHTML;
    }

	public String getTitle() {
		return title;
	}

    public String getXHTML() {
        return XHTML;
    }
}
