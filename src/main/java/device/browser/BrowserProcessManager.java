/*
 * Starts the device agent's browser and, on later calls, brings the running window back instead of
 * starting a second one. start launches Firefox or Chromium depending on device.agent.browser,
 * points it at the store URL with any queue names set earlier, and keeps the process. waitForExit
 * needs a prior successful start: it registers a shutdown hook that destroys that process and then
 * blocks until the process ends. Restoring reads the process's native handle by reflection and
 * turns it into a process id. It then runs restorebrowser.exe for that id and for each
 * chrome-Velora.exe that tasklist reports.
 */
package device.browser;

import common.StringChecks;

import com.sun.jna.Pointer;

import core.CoreState;
import core.PropertyStore;

import location.AppDirectory;
import location.AppLocation;

import device.winapi.KernelBase;
import device.winapi.ProcessKernel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scheduling.ShutdownHooks;

public class BrowserProcessManager implements BrowserController {

	private final static Logger logger = LoggerFactory.getLogger(BrowserProcessManager.class);
	private final static ProcessOutputLogger outputLogger = new ProcessOutputLogger(logger);
	private final AppLocation appLocation;
	private final CoreState core;
	private final PropertyStore appProperties;
	private final BrowserLauncher browserLauncher;
	private final VersionFinder versionFinder;
	/**
	 * Null until the first start; whether it is set decides between launching and restoring.
	 */
	private Process browserProcess;
	private String deviceAgentQueueName;
	private String deviceSystemQueueName;

	@Inject
	public BrowserProcessManager(AppLocation location, CoreState core, PropertyStore appProperties,
			BrowserLauncher browserProcessStarter, VersionFinder latestVersionFinder) {
		this.appLocation = location;
		this.core = core;
		this.appProperties = appProperties;
		this.browserLauncher = browserProcessStarter;
		this.versionFinder = latestVersionFinder;
	}

	@Override
	public void waitForExit() {
		ShutdownHooks.getInstance().addHook(new Runnable() {
			@Override
			public void run() {
				logger.info("Process.destroy for browser");
				// Runs at shutdown so the browser ends together with the agent.
				browserProcess.destroy();
			}
		});
		try {
			int result = browserProcess.waitFor();
			logger.info("Browser process ended. return code " + result);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void start() {

		if (browserProcess == null) {

			try {
				logger.info("Calling browser");
				browserProcess = launchBrowser();
				// The output streams are drained so the browser does not stall on full pipes.
				outputLogger.logProcessStreams(browserProcess);

			} catch (Exception e) {
				throw new RuntimeException("Could not start browser", e);
			}
		} else {
			restoreBrowser();
		}
	}

	private Process launchBrowser() throws IOException {

		String appUrl = buildAppUrl();
		// Any other value, including an unset property, selects Chromium.
		if ("firefox".equals(appProperties.getProperty("device.agent.browser")) ) {
			Path firefoxHome = resolveFirefoxHome();
			return browserLauncher.launchFirefox(firefoxHome, appUrl);
		} else {
			Path chromeHome = resolveChromeHome();
			return browserLauncher.launchChromium(chromeHome, appUrl);
		}

	}

	private Path resolveFirefoxHome() {
		String overriddenHome = appProperties.getPropertyOrDefault("device.agent.browser.root.path", null);
		// Without an override, Firefox uses the fixed browser/3 folder under APPS, while Chromium
		// uses the highest numbered folder under APPS/chrome.
		return StringChecks.isEmpty(overriddenHome) ? Paths.get(appLocation.getPath(AppDirectory.APPS)).resolve("browser/3")
				: Paths.get(overriddenHome);
	}

	private Path resolveChromeHome() {
		String overriddenHome = appProperties.getPropertyOrDefault("device.agent.browser.root.path", null);
		return StringChecks.isEmpty(overriddenHome) ? versionFinder.findLatestVersion(appLocation, "chrome")
				: Paths.get(overriddenHome);
	}

	private String buildAppUrl() {
		String storeUrl = core.getPropertyOrDefault("core.store.url", "http://localhost:4000");

		return StringChecks.isEmpty(deviceAgentQueueName) ? storeUrl
				: String.format("%s?%s=%s&%s=%s", storeUrl, "deviceAgent", deviceAgentQueueName, "deviceSystem",
						deviceSystemQueueName);
	}

	@Override
	public void setQueueNames(String deviceAgentQueueName, String deviceSystemQueueName) {
		this.deviceAgentQueueName = deviceAgentQueueName;
		this.deviceSystemQueueName = deviceSystemQueueName;
	}

	private void restoreBrowser() {
		logger.info("Restoring browser");
		int pid;
		try {
			// the native process handle is only reachable through reflection
			Field f = browserProcess.getClass().getDeclaredField("handle");
			// The field is not public, so access must be opened before reading it.
			f.setAccessible(true);
			long processHandle = f.getLong(browserProcess);

			ProcessKernel kernel = ProcessKernel.INSTANCE;
			KernelBase.ProcessHandle handle = new KernelBase.ProcessHandle();
			// The raw handle value is wrapped in a JNA pointer so GetProcessId can turn it into
			// the process id that restorebrowser.exe receives.
			handle.setPointer(Pointer.createConstant(processHandle));
			pid = kernel.GetProcessId(handle);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			// Without the handle, the whole restore is skipped, including the tasklist pass.
			logger.error("", e);
			return;
		}

		Path path = Paths.get(appLocation.getPath(AppDirectory.CODEBASE)).resolve("restorebrowser.exe");
		runRestoreBrowser(path, "" + pid);
		restoreRunningBrowsers();
	}

	private void restoreRunningBrowsers() {
		Path path = Paths.get(appLocation.getPath(AppDirectory.CODEBASE)).resolve("restorebrowser.exe");
		try {
			Process p = Runtime.getRuntime()
					.exec(System.getenv("windir") + "\\system32\\" + "tasklist.exe /FI " + "\"IMAGENAME eq "
							+ "chrome-Velora.exe\" /NH /FO \"CSV\"");
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = input.readLine()) != null) {
				System.out.println(line);
				// Only lines that split into exactly five quoted parts are used, so a memory column
				// such as "12,345 K" stays whole; the second part, with quotes removed, is passed on
				// as the process id.
				String[] arrLine = line.split("\",\"");
				if (arrLine.length != 5) {
					continue;
				}
				runRestoreBrowser(path, arrLine[1].replaceAll("\"", ""));
			}
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void runRestoreBrowser(Path restoreBrowser, String processId) {
		ProcessBuilder pb = new ProcessBuilder(restoreBrowser.toAbsolutePath().toString(), "-pid", processId);
		// The tool runs with its own folder as the working directory.
		pb.directory(restoreBrowser.getParent().toFile());
		try {
			logger.info("Running command=[{}] directory=[{}]", StringUtils.join(pb.command(), ","), pb.directory());

			Process process = pb.start();
			outputLogger.logProcessStreams(process);
			// Waiting here makes each restore finish before the next starts, so restoreBrowser
			// returns only after all have run.
			process.waitFor();
		} catch (IOException | InterruptedException e) {
			logger.error("", e);
		}
	}
}
