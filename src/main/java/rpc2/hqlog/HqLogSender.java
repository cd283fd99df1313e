/*
 * Exposes RPC interfaces on a destination and runs a background wait loop over a health log
 * sender. start submits a job to a worker shared by all instances, then does what register does.
 * register always exposes IBasicRpc before the given classes, then starts the RpcServerManager
 * with the executor.
 */
package rpc2.hqlog;

import basic.rpc.IBasicRpc;

import common.TaskRunner;

import log.HealthLogSender;
import log.LogContext;
import log.LogSaver;

import util.Sleeper;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.hqlog.activemq.RpcServer;
import rpc2.jms.NamedDestination;
import rpc2.jms.RpcServerManager;

import scheduling.JobScheduler;

public class HqLogSender {
	
	static final Logger logger = LoggerFactory.getLogger(HqLogSender.class);

	private final RpcExecutor rpcExecutor;
	private final RpcServerManager rpcServer;
	private final HealthLogSender healthLogSender;
	private static final TaskRunner worker = new TaskRunner();
	
	@Inject
	public HqLogSender(RpcExecutor rpcExecutor, RpcServerManager rpcServer, HealthLogSender healthLogSender) {
		this.rpcExecutor = rpcExecutor;
		this.rpcServer = rpcServer;
		this.healthLogSender = healthLogSender;
	}
	
	public void start(NamedDestination changableName, Class<?> ...clazz) {
		worker.submit(() -> new JobScheduler().schedule("send-log-to-headQuarter", () -> sendLogs()));
		register(changableName,clazz);
	}
	
	public void register(NamedDestination changableName, Class<?>... clazz) {
		rpcExecutor.expose(IBasicRpc.class);
		for (Class<?> cla : clazz) {
			rpcExecutor.expose(cla);
		}
		rpcServer.start(changableName, rpcExecutor);
	}
	/**
	 * Never returns. Each round blocks in drainLogs and then sleeps 10 seconds. An exception is
	 * logged only if LogSaver.save does not accept it, and the loop resumes after 10 seconds.
	 */
	private void sendLogs() {

		logger.info("Hq log sender starting");
		LogContext.threadContext.setThreadName(Thread.currentThread().getName());
		final LogSaver logSaver = new LogSaver();
		
		while (true) {
			try {
				drainLogs();
				Sleeper.sleep(10 * 1000);
			} catch (Exception ex) {
				if (!logSaver.save(ex)) {
					logger.error("", ex);
				}
				Sleeper.sleep(10 * 1000);
			}
		}
	}
	private void drainLogs() {
		while (healthLogSender.hasPending()) {
			Sleeper.sleep(100);
		}
	}
	
	public void startOrRegister(boolean starter, String queueName, Class<?> ...clazz) {
		if(starter) {
			// The lambda returns the same queueName on every call, so the session watchdogs never
			// see a name change for this destination.
			start(() -> queueName, clazz);
		}
		else {
			register(()->queueName,clazz);
		}
	}
	public RpcServer getRpcServer() {
		return rpcServer.getActiveMqServer();
	}
}
