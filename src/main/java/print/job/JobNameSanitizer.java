/*
 * Turns a title into a job name of letters, digits, hyphens and underscores, at most 30 characters
 * long.
 */
package print.job;

import org.apache.commons.lang3.StringUtils;

public class JobNameSanitizer {
	public String sanitize(String original) {
		
		if (StringUtils.isBlank(original)) {
			return "Documento senza nome - Camilla";
		}
		
		// Each run of other characters becomes one underscore, e.g. "Fattura n. 12" becomes
		// "Fattura_n_12".
		String result = original.replaceAll("[^a-zA-Z0-9\\-_]+", "_");
		return StringUtils.substring(result, 0, 30);
	}
}
