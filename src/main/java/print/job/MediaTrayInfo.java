/*
 * Pairs one tray Media value with the name and description that PrinterScanner gives it.
 */
package print.job;

import javax.print.attribute.standard.Media;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class MediaTrayInfo {
	public Media media;
	public String name;	
	public String id;
	
	@Override
	public String toString() {
		if (media == null) {
			return "no tray";
		}
		// Reflection lists the media object's fields, which is what the printer report shows for
		// each tray.
		return ToStringBuilder.reflectionToString(media);
	}
}
