/*
 * Contract for locating the newest version folder of a named application.
 */
package device.browser;

import java.nio.file.Path;

import location.AppLocation;

public interface VersionFinder {

	Path findLatestVersion(AppLocation appLocation, String app);
	
}
