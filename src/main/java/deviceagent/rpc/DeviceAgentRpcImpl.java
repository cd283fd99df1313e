/*
 * Answers a launch request by starting the browser, or restoring the one that runs.
 */
package deviceagent.rpc;

import device.browser.BrowserController;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceAgentRpcImpl implements IDeviceAgentRpc {

    private static final Logger logger = LoggerFactory.getLogger(DeviceAgentRpcImpl.class);

    private final BrowserController browserController;

    @Inject
    public DeviceAgentRpcImpl(BrowserController browserController) {
        this.browserController = browserController;
    }

    @Override
    public void agentLauncherRequest(String request) {
        logger.info("Launch request received [{}]", request);
        browserController.start();
    }
}
