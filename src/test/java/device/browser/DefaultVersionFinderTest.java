/*
 * Checks that DefaultVersionFinder picks the numerically highest version folder under APPS/<app>,
 * and that findLatestVersionDir throws when a folder has no version or does not exist.
 */
package device.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import location.AppDirectory;
import location.AppLocation;

public class DefaultVersionFinderTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final DefaultVersionFinder finder = new DefaultVersionFinder();

	@Test
	public void highestNumericFolderOfTheAppIsChosen() throws Exception {
		// Folder 10 wins only under numeric comparison, since as text "2" would sort above "10".
		for (String name : new String[] { "2", "10", "07", "1.2", "tmp" }) {
			temp.newFolder("APPS", "app", name);
		}
		AppLocation location = new AppLocation() {
			public File directory(AppDirectory directory) {
				return new File(temp.getRoot(), directory.name());
			}

			public String getPath(AppDirectory directory) {
				return directory(directory).getPath();
			}
		};
		Path latest = finder.findLatestVersion(location, "app");
		assertEquals(new File(temp.getRoot(), "APPS/app/10").toPath(), latest);
	}

	@Test
	public void noVersionFolderOrNoAppFolderFails() throws Exception {
		File empty = temp.newFolder("empty");
		// A folder that holds only a folder named 0 must still count as having no version.
		temp.newFolder("empty", "0");
		for (File parent : new File[] { empty, new File(temp.getRoot(), "missing") }) {
			try {
				finder.findLatestVersionDir(parent.toPath());
				fail("no version in " + parent);
			} catch (RuntimeException expected) {
			}
		}
	}
}
