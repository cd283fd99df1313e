/*
 * Finds the newest installed version of an application. It scans the application's folder under
 * the APPS directory for subfolders named with positive integers and returns the one with the
 * largest number.
 */
package device.browser;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import location.AppDirectory;
import location.AppLocation;

public class DefaultVersionFinder implements VersionFinder {

	/**
	 * Matches only positive integers without leading zeros, so names such as "0", "07" or "1.2"
	 * are ignored.
	 */
	private static final Pattern versionPattern = Pattern.compile("[1-9]\\d*");

	// returns the subdirectory with the highest numeric name
	public Path findLatestVersionDir(Path parent) {

		int max = 0;
		try (DirectoryStream<Path> children = Files.newDirectoryStream(parent);) {
			for (Path child : children) {
				String name = child.toFile().getName();
				if (versionPattern.matcher(name).matches()) {
					int version = Integer.parseInt(name);
					max = Math.max(version, max);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Example: children 2, 10 and tmp give max 10 and return parent/10; if no name matches,
		// max stays 0 and the exception below is thrown.
		if (max > 0) {
			return parent.resolve(Integer.toString(max));
		}
		throw new RuntimeException(
				"Could not find any version directory in " + parent);
	}

	@Override
	public Path findLatestVersion(AppLocation appLocation, String app) {
		return findLatestVersionDir(
				Paths.get(appLocation.getPath(AppDirectory.APPS), app));

	}
}
