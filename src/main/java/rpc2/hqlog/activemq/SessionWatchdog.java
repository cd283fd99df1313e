/*
 * Runs a background loop that asks RetryingRpcServer to check its session about once a second
 * until shutdown.
 */
package rpc2.hqlog.activemq;

import util.Sleeper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scheduling.JobScheduler;
import scheduling.ShutdownHooks;

class SessionWatchdog implements Watchdog {
	final Logger logger  = LoggerFactory.getLogger(getClass());
	
	private RetryingRpcServer server;
	private JobScheduler checker;
	
	
	public SessionWatchdog(RetryingRpcServer server) {
		this.server = server;
	}


	@Override
	public synchronized void start() {
		// A second start on the same instance throws, so each watchdog runs at most one checking
		// job.
		if(checker != null) {
			throw new AlreadyRunningException();
		}
		checker = new JobScheduler();
		checker.schedule(getClass().getSimpleName() + "-sessionAlive-and-queueName-Checker", new Runnable() {
			@Override
			public void run() {
				checkLoop();
			}
		});
	}
	
	private void checkLoop() {
		
		while (true) {
			
			try {
				if(ShutdownHooks.getInstance().isShutdown()) {
					return;
				}
				
				server.checkSession();
			}
			catch(Exception ex) {
				logger.error("Sleeping for 10000 msec", ex);
				Sleeper.sleep(10*1000);
			}
			Sleeper.sleep(1000);
		}
	}
	
	
	
	
}
