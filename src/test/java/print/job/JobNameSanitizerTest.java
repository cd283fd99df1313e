/*
 * Checks that a null title gets a default name and that each run of other characters becomes one
 * underscore, so "Fattura n. 12" gives Fattura_n_12. It also checks that a 40-character name is
 * cut to 30.
 */
package print.job;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JobNameSanitizerTest {
	private final JobNameSanitizer sanitizer = new JobNameSanitizer();

	@Test
	public void blankTitleGetsDefaultName() {
		assertEquals("Documento senza nome - Camilla", sanitizer.sanitize(null));
	}

	@Test
	public void otherCharacterRunsBecomeOneUnderscoreAndNameIsCut() {
		assertEquals("Fattura_n_12", sanitizer.sanitize("Fattura n. 12"));
		assertEquals("a-b_c", sanitizer.sanitize("a-b_c"));
		assertEquals(30, sanitizer.sanitize("x".repeat(40)).length());
	}
}
