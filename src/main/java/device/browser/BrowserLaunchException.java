/*
 * An IOException type raised when a browser cannot be launched, carrying a text message.
 */
package device.browser;

import java.io.IOException;

public class BrowserLaunchException extends IOException {

	public BrowserLaunchException(String message) {
		super(message);
	}

}
