/*
 * Polls MercuryRpcServer.checkSession about every second on a JobScheduler job until ShutdownHooks
 * reports shutdown. start may be called once per instance; a second call throws
 * AlreadyRunningException.
 */
package rpc2.hqlog.mercury;

import util.Sleeper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.hqlog.activemq.Watchdog;

import scheduling.JobScheduler;
import scheduling.ShutdownHooks;

class MercurySessionWatchdog implements Watchdog {
	final Logger logger = LoggerFactory.getLogger(getClass());
	
	private MercuryRpcServer server;
	private JobScheduler checker;
	
	
	public MercurySessionWatchdog(MercuryRpcServer server) {
		this.server = server;
	}


	@Override
	public synchronized void start() {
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
