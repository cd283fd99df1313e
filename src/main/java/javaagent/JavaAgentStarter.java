/*
 * Attaches the configured Java agent once, trying right away at start and then in a background job
 * that polls every second until it succeeds. Both paths go through the synchronized tryLoadAgent,
 * so the loaded flag is checked and set under one lock and attachAgent runs at most once per
 * instance. Nothing is attached while either property is empty, and polling keeps going in that
 * case.
 */
package javaagent;

import common.StringChecks;

import util.Sleeper;

import core.PropertyStore;

import java.io.File;

import javax.inject.Inject;

import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scheduling.JobScheduler;

public class JavaAgentStarter {

	final Logger log = LoggerFactory.getLogger(getClass());
	private PropertyStore properties;
	private JavaAgentLoader javaAgent;
	/**
	 * Becomes true once attachAgent returns, even if that call only logged a failure.
	 */
	private boolean loaded;

	@Inject
	public JavaAgentStarter(PropertyStore appProperties, JavaAgentLoader javaAgent) {
		this.properties = appProperties;
		this.javaAgent = javaAgent;
	}

	public void start() {
		tryLoadAgent();

		// The agent jar may be missing at startup, so keep retrying in the background until it is loaded.
		new JobScheduler().schedule("java-agent-starter", new Runnable() {
			@Override
			public void run() {
				waitUntilLoaded();
			}
		});
	}

	private void waitUntilLoaded() {
		while (!loaded) {
			try {
				Sleeper.sleep(Duration.standardSeconds(1));
				tryLoadAgent();
			}
			catch (Exception ex) {
				log.error("", ex);
			}
		}
	}

	private synchronized void tryLoadAgent() {
		if (loaded) {
			return;
		}
		String params = properties.getProperty("java.agent.params");
		String pathToAgentJar = properties.getProperty("java.agent.jar.path");
		// Both the params and the jar path must be non-empty; otherwise the call does nothing.
		if(!StringChecks.isEmpty(params) && !StringChecks.isEmpty(pathToAgentJar)) {
			if(new File(pathToAgentJar).exists()) {
				javaAgent.attachAgent(pathToAgentJar, params);
				// If attachAgent throws, for example because tools.jar is missing, this line is
				// skipped and loaded stays false.
				loaded = true;
			} else {
				log.warn("Jar not found: {} (sleeping 60 seconds)", pathToAgentJar);
				// The pause happens inside the synchronized method, so the lock is held for the
				// full 60 seconds.
				Sleeper.sleep(Duration.standardSeconds(60));
			}
		}
	}

}
