/*
 * Keeps a Responder listening on a destination whose name can change. start records the
 * destination and executor, listens on the current name and starts a SessionWatchdog, which then
 * calls checkSession periodically. A name change, or a session change reported by the responder,
 * resets the responder and listens again.
 */
package rpc2.hqlog.activemq;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.hqlog.RpcExecutor;
import rpc2.jms.NamedDestination;

import retry.Retrier;
import retry.WrappedException;

import util.ThrowingRunnable;

public class RetryingRpcServer implements RpcServer {
	final Logger logger = LoggerFactory.getLogger(getClass());
	
	private final Watchdog watchdog;

	private Responder responder;
	private String queueName;
	private NamedDestination destination;
	private RpcExecutor executor;
	private Duration retryInterval = Duration.standardSeconds(5);
	private RetryStrategy strategy;

	@Inject
	public RetryingRpcServer(Responder responder) {
		this.responder = responder;
		watchdog = new SessionWatchdog(this);
	}
	
	@Override
	public void start(NamedDestination changableName, RpcExecutor executor) {
		this.destination = changableName;
		this.executor = executor;
		applyDestination(changableName.getName(), executor);
		watchdog.start();
	}

	private void applyDestination(String name, RpcExecutor executor) {
		// Only FailFast listens once; a null strategy, the default, goes through executeWithRetry.
		// queueName is set only after listen returns, so a failed attempt keeps the last name that
		// worked.
		if (strategy == RetryStrategy.FailFast) {
			responder.listen(name, executor);
		} else{
			executeWithRetry(name, executor);
		}
		queueName = name;
	}


	private void executeWithRetry(final String name, final RpcExecutor executor) {
		
		// If the Retrier reports no success, its last exception is rethrown wrapped; on a restart
		// this reaches the watchdog loop.
		Retrier retry = Retrier.create(10).setDelay(retryInterval);
		
		retry.runWithRetry(new ThrowingRunnable() {

			public void run() throws Exception {
				responder.listen(name, executor);
		}});
		
		if(!retry.succeeded()) {
			throw new WrappedException(retry.getLastException());
		}
	}

	void checkSession() {
		String freshName = destination.getName();
		
		// StringUtils.equals treats two nulls as equal. The name check is made before the session
		// check.
		if(!StringUtils.equals(queueName, freshName)) {
			logger.warn("Queue name is changed, restarting. Old name=[{}] new name=[{}]",
					queueName, freshName);
			restart(freshName);
		}
		else if(responder.isSessionChanged()) {
			logger.warn("Session is changed, restarting. Queue name [{}]", queueName);
			restart(freshName);
		}
	}
	
	private void restart(String freshName) {
		responder.reset();
		applyDestination(freshName, executor);	
	}

	@Override
	public void setStrategy(RetryStrategy strategy) {
		this.strategy = strategy;
	}
}
