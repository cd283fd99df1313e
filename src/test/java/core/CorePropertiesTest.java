/*
 * Checks PropertyFile and CoreProperties on files in a JUnit temporary folder. A missing file is
 * created on read, each new PropertyFile reads what others wrote, and a null value removes its
 * key. CoreProperties keeps the core's status, id and error message in CORE/core.properties,
 * starts at PENDING and rejects a status it does not know.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.CoreState.Status;
import location.AppDirectory;
import location.AppLocation;

public class CorePropertiesTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File file(String path) {
		return new File(temp.getRoot(), path);
	}

	/**
	 * Each AppDirectory maps to a subfolder named after its constant, so AppDirectory.CORE is
	 * temp/CORE.
	 */
	private CoreProperties core() {
		return new CoreProperties(new AppLocation() {
			public File directory(AppDirectory directory) {
				return file(directory.name());
			}

			public String getPath(AppDirectory directory) {
				return directory(directory).getPath();
			}
		});
	}

	@Test
	public void readingCreatesAMissingFile() {
		// Two parent folders are missing, so reading must create directories as well as the file.
		File missing = file("a/b/x.properties");
		PropertyFile props = new PropertyFile(missing);
		assertNull(props.getProperty("k"));
		assertEquals("d", props.getPropertyOrDefault("k", "d"));
		assertTrue(missing.isFile());
	}

	@Test
	public void savedValuesAreReloadedAndNullRemovesTheKey() {
		File f = file("x.properties");
		new PropertyFile(f).setProperty("k", "v");
		// A separate instance writes here, so the file must keep the key the first one stored.
		new PropertyFile(f).setProperty("other", "w");
		assertEquals("v", new PropertyFile(f).getProperty("k"));
		new PropertyFile(f).setProperty("k", null);
		assertFalse(new PropertyFile(f).getProperties().containsKey("k"));
		assertEquals("w", new PropertyFile(f).getProperty("other"));
	}

	@Test
	public void missingStatusIsStoredAsPendingAndUnknownStatusFails() {
		CoreProperties core = core();
		assertEquals(Status.PENDING, core.getStatus());
		File stored = file("CORE/core.properties");
		// Reading a missing status writes PENDING back to the file.
		assertEquals("PENDING", new PropertyFile(stored).getProperty("status"));
		// Written through another PropertyFile, the test expects the same core object to see this
		// value on its next getStatus.
		new PropertyFile(stored).setProperty("status", "LOST");
		try {
			core.getStatus();
			fail("unknown status accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void registerStoresIdAndClearsTheErrorMessage() {
		CoreProperties core = core();
		// An error sets status ERROR and keeps the message, and register then clears the message.
		core.setError("no broker");
		assertEquals(Status.ERROR, core.getStatus());
		assertFalse(core.isRegistered());
		core.register("c1");
		assertEquals("c1", core.getCoreId());
		assertNull(core.getMessage());
		assertTrue(core.isRegistered());
	}
}
