/*
 * Starts a portable Firefox or Chromium build from a given home folder. It builds the command line
 * and working directory and logs the command before starting the process. Chromium launch first
 * looks for the executable under App/Chromium. If that is absent, it uses the one in the home
 * folder, deletes the launcher's runtime ini file and, when device.agent.reset.browser.enabled is
 * true (the default), rebuilds the Default profile folder around a saved Preferences file.
 * Failures in the file helpers are printed to standard error and do not stop the launch.
 */
package device.browser;

import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import core.PropertyFile;

public class PortableBrowserLauncher implements BrowserLauncher {

	private static final Logger logger = LoggerFactory.getLogger(PortableBrowserLauncher.class);

	@Override
	public Process launchFirefox(Path home, String url) throws IOException {
		Path exe = home.resolve("App/Firefox/VeloraBrowser.exe");
		// A missing executable throws BrowserLaunchException straight to the caller, since Firefox
		// launch has no fallback.
		ensureExists(exe);

		// -no-remote together with an explicit profile path makes Firefox start its own instance
		// on the portable profile, rather than handing the URL to one already running.
		ProcessBuilder pb = new ProcessBuilder(exe.toAbsolutePath().toString(), url, "-profile",
				home.resolve("Data/Profile").toAbsolutePath().toString(), "-no-remote");
		pb.directory(home.toFile());
		logCommand(pb);
		return pb.start();
	}

	private void deleteFile(Path iniFile) {	
		try {
			Files.delete(iniFile);
		} catch (NoSuchFileException x) {
			System.err.format("%s: no such" + " file or directory%n", iniFile);
		} catch (DirectoryNotEmptyException x) {
			System.err.format("%s not empty%n", iniFile);
		} catch (IOException x) {
			// File permission problems are caught here.
			System.err.println(x);
		}
	}

	private void deleteDirectory(Path directory) {	
		try {
			FileUtils.deleteDirectory(directory.toFile());
		} catch (NoSuchFileException x) {
			System.err.format("%s: no such" + " file or directory%n", directory);
		} catch (DirectoryNotEmptyException x) {
			System.err.format("%s not empty%n", directory);
		} catch (IOException x) {
			// File permission problems are caught here.
			System.err.println(x);
		}
	}

	
	private void copyFileIntoDirectory(Path srcFile,Path destPath) {
		
		try {
			// Creates the target folder and any missing parents before copying, so a destination
			// deleted earlier is recreated.
			FileUtils.forceMkdir(destPath.toFile());
			FileUtils.copyFileToDirectory(srcFile.toFile(), destPath.toFile());
		} catch (NoSuchFileException x) {
			System.err.format("%s: no such" + " file or directory%n", srcFile);
		} catch (DirectoryNotEmptyException x) {
			System.err.format("%s not empty%n", srcFile);
		} catch (IOException x) {
			// File permission problems are caught here.
			System.err.println(x);
		}
	}

	@Override
	public Process launchChromium(Path home, String url) throws IOException {
		Path exe = home.resolve("App/Chromium/VeloraBrowser.exe");
		Path userDataDir = home.resolve("Data/Profiles/Default");
		Path bakPrefPath = home.resolve("Data/Profiles");
		Path prefFile = home.resolve("Data/Profiles/Default/Preferences");
		Path bakprefFile = home.resolve("Data/Profiles/Preferences");
		try {
			ensureExists(exe);
		} catch (BrowserLaunchException e) {
			// fall back to the launcher in the home directory and reset its runtime data
			exe = home.resolve("VeloraBrowser.exe");
			// If this executable is also missing, the exception propagates to the caller.
			ensureExists(exe);
			Path iniFile = home.resolve("Data/PortableApps.comLauncherRuntimeData-VeloraBrowser.ini");
			deleteFile(iniFile);
			if (PropertyFile.instance.getBoolean("device.agent.reset.browser.enabled", true)){
				// Order matters: the current Preferences file is first copied up to Data/Profiles,
				// then the Default profile is wiped, and then the saved copy is put back into a
				// recreated Default folder, so only that file survives the reset.
				copyFileIntoDirectory(prefFile, bakPrefPath);
				deleteDirectory(userDataDir);
				copyFileIntoDirectory(bakprefFile, userDataDir);
			}

		}

		// --app opens the URL in an app-style window without the usual browser toolbars.
		ProcessBuilder pb = new ProcessBuilder(exe.toAbsolutePath().toString(), "--app=" + url);
		pb.directory(home.toFile());
		logCommand(pb);
		return pb.start();
	}

	private void logCommand(ProcessBuilder pb) {
		logger.info("Running command=[{}] directory=[{}]", StringUtils.join(pb.command(), ","), pb.directory());
	}

	private void ensureExists(Path exe) throws BrowserLaunchException {
		// The exception message is the missing path.
		if (!exe.toFile().exists()) {
			throw new BrowserLaunchException(exe.toString());
		}
	}
}
