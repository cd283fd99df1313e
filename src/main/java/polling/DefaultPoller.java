/*
 * The implementation that CoreModule binds to Poller.
 */
package polling;

public class DefaultPoller implements Poller {
}
