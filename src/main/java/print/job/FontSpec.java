/*
 * Names a font family and the classpath resource of a TrueType file for it; XhtmlPrintable loads
 * each entry.
 */
package print.job;

public class FontSpec {

	private final String family;
	private final String resource;

	public FontSpec(String family, String resource) {
		this.family = family;
		this.resource = resource;
	}
	
	public String getFamily() {
		return family;
	}
	public String getResource() {
		return resource;
	}
}
