/*
 * Contract for starting a browser, waiting for its exit and passing it queue names.
 */
package device.browser;

public interface BrowserController {
	public void waitForExit();

	public void start();

	void setQueueNames(String deviceAgentQueueName, String deviceSystemQueueName);

}
