/*
 * Boots LogWatch and checks its log file in the test home's log folder. A new property key makes
 * the file roll over and "Log configuration changed" get written. A deleted file is recreated with
 * "Log file not found" in it. Both tests share the file found once before them and poll it for up
 * to 15 seconds.
 */
package core.logging;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.LoggerFactory;

import core.CoreBootstrap;
import core.PropertyFile;
import device.TestHome;
import location.AppCodebase;

/** The log of an app booted through CoreBootstrap, which watches the app's properties. */
public class LogInitializerTest {

	private static final File LOG = new File(TestHome.HOME, "log");
	private static File logFile;

	@BeforeClass
	public static void boot() throws Exception {
		CoreBootstrap.start("LogWatch");
		// The file name is the lowercased app name, a dash, the codebase version and .log.
		logFile = new File(LOG, "logwatch-" + new AppCodebase().version() + ".log");
	}

	@Test(timeout = 60000)
	public void changedPropertiesRollTheLogOver() throws Exception {
		LoggerFactory.getLogger(getClass()).info("before the change");
		// The watcher sleeps after each read, so once it sleeps it has read the properties as they were.
		while (Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().startsWith("logwatch-") && t.getState() == Thread.State.TIMED_WAITING)) {
			Thread.sleep(50);
		}
		int rolled = rolled();

		// The key is made unique with nanoTime, so every run really changes the properties even if
		// the file keeps keys from earlier runs.
		PropertyFile.instance.setProperty("log.level.watch" + System.nanoTime(), "DEBUG");

		long deadline = System.currentTimeMillis() + 15000;
		// The loop polls every 100 ms until both a new rolled file and the message appear. Both
		// are then asserted separately, so a timeout names the one that is missing.
		while (!(rolled() > rolled && contains("Log configuration changed")) && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertTrue("no rolled file", rolled() > rolled);
		assertTrue("not reconfigured", contains("Log configuration changed"));
	}

	@Test
	public void deletedLogFileIsRecreated() throws Exception {
		// This fails at once if there is no log file to delete.
		assertTrue(logFile.delete());

		long deadline = System.currentTimeMillis() + 15000;
		while (!contains("Log file not found") && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertTrue("not recreated", contains("Log file not found"));
	}

	private static int rolled() {
		// Rolled files are those whose names start with the current file's name and a dot. A
		// missing folder gives null, which counts as zero.
		String[] names = LOG.list((dir, name) -> name.startsWith(logFile.getName() + "."));
		return names == null ? 0 : names.length;
	}

	private static boolean contains(String text) throws Exception {
		// A missing file counts as not containing the text, so the deletion test keeps polling
		// until the file is back.
		return logFile.exists() && new String(Files.readAllBytes(logFile.toPath())).contains(text);
	}
}
