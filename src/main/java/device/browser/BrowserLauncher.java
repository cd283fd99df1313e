/*
 * Contract for starting Firefox or Chromium from a home folder to open a URL.
 */
package device.browser;

import java.io.IOException;
import java.nio.file.Path;

public interface BrowserLauncher {

	Process launchFirefox(Path home, String url) throws IOException;

	Process launchChromium(Path home, String url) throws IOException;
}
