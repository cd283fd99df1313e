/*
 * Sends one application-startup event to the system-health RPC service and retries until it goes
 * through. start does nothing if it already ran or if the core has a secrets file; otherwise it
 * hands startWithRetry to a JobScheduler job. sendStartupReport validates the core id and looks up
 * the health RPC. It then sends the core id, the app name with its revision, and a detail string
 * joined from the arch, runtime-version, start-time and parent parts.
 */
package rpc.contract.appcommon;

import app.Codebase;

import common.DateFormatter;
import common.RevisionInfo;

import util.Sleeper;
import util.Platform;

import core.CoreIdValidator;
import core.CoreBootstrap;
import core.CoreState;
import core.NodeConstants;

import health.events.LogEvent;

import naming.Names;

import rpc2.client.RpcProvider;

import scheduling.JobScheduler;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartupLogReporter {
	
	private static final Logger logger = LoggerFactory.getLogger(StartupLogReporter.class);

	private final CoreIdValidator validity;
	private final CoreState core;
	private final Codebase codebase;
	private final RpcProvider rpcProvider;
	/**
	 * Set under the start lock and never cleared, so start schedules the retry job at most once
	 * per instance.
	 */
	private boolean started;
	private final RevisionInfo revisionInfo;
	
	@Inject
	public StartupLogReporter(CoreIdValidator validity, 
			CoreState core, 
			Codebase codebase,
			RpcProvider rpcProvider,
			RevisionInfo revisionInfo) {
		
		this.validity = validity;
		this.core = core;
		this.codebase = codebase;
		this.rpcProvider = rpcProvider;
		this.revisionInfo = revisionInfo;
	}
	
	public synchronized void start() {
		
		if (started || core.hasSecretsFile()) {
			return;
		}
		
		started = true;
		new JobScheduler().schedule("App-startup-logger", () -> startWithRetry());
	}

	/**
	 * Loops until sendStartupReport returns without throwing. Each failure, from validation,
	 * lookup or the call, is logged and retried after 30 seconds, with no limit on attempts.
	 */
	private void startWithRetry() {

		while (true) {
			try {
				sendStartupReport();
				break;
			} catch (Exception ex) {
				logger.warn("", ex);
				Sleeper.sleep(30 * 1000);
			}
		}
	}

	private void sendStartupReport() {
		
		validity.suppressLogs();
		validity.validate();
		
		ISystemHealthRpc systemHealth = rpcProvider.getRpc(
				ISystemHealthRpc.class, 
				Names.HealthNames.healthName());

		// Example detail for a device node on 64-bit Windows: arch=64,jrv=<version>,time={ts
		// '...'},parent=<id>. Only archPart has no leading comma, so it must stay first.
		systemHealth.appLog(LogEvent.APPLICATION_STARTUP.getValue(), 
					core.getCoreId(), 
					CoreBootstrap.getInstance().appName + "/" + revisionInfo.getRevision(),  
					archPart() + jrvPart() + timestampPart()  + parentPart());
	}

	private String timestampPart() {
		return ",time={ts '" + DateFormatter.format(CoreBootstrap.startTime, "yyyy-MM-dd HH:mm:ss.SSS") + "'}";
	}

	static String archPart() {

		if (Platform.isWindows()) {

			String arch = System.getenv("PROCESSOR_ARCHITECTURE");
			// a 32-bit JVM on 64-bit Windows reports the real architecture here
			String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");

			boolean x64 = arch.endsWith("64") || (wow64Arch != null && wow64Arch.endsWith("64"));
			String realArch = x64 ? "64" : "32";

			return "arch=" + realArch;
		}

		return "arch=lin";
	}
	
	private String jrvPart() {
		return ",jrv=" + System.getProperty("java.runtime.version");
	}
	
	private String parentPart() {
		if (core.getNodeGroup() != NodeConstants.DEVICE){
			return "";
		}
		
		return ",parent=" + core.getProperty("parent.broker.core.id");
	}
}
