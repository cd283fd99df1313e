/*
 * Keeps a MercuryResponder listening on a destination whose name can change, the same way
 * RetryingRpcServer does. start saves the destination and executor, logs and listens on the
 * current name, then starts a MercurySessionWatchdog. Each checkSession call from the watchdog
 * restarts listening when the name differs from queueName or the responder reports a changed
 * session.
 */
package rpc2.hqlog.mercury;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.hqlog.RpcExecutor;
import rpc2.hqlog.activemq.RpcServer.RetryStrategy;
import rpc2.hqlog.activemq.Watchdog;
import rpc2.jms.NamedDestination;

import retry.Retrier;
import retry.WrappedException;

public class MercuryRpcServer {
	final Logger logger = LoggerFactory.getLogger(getClass());
	
	private final Watchdog watchdog;

	private MercuryResponder responder;
	private String queueName;
	private NamedDestination destination;
	private RpcExecutor executor;
	private Duration retryInterval = Duration.standardSeconds(5);
	private RetryStrategy strategy;

	@Inject
	public MercuryRpcServer(MercuryResponder responder) {
		this.responder = responder;
		watchdog = new MercurySessionWatchdog(this);
	}
	
	public void start(NamedDestination changableName, RpcExecutor executor) {
		this.destination = changableName;
		this.executor = executor;
		logger.info("LISTEN MERCURY destination: " + changableName.getName());
		applyDestination(changableName.getName(), executor);
		watchdog.start();
	}

	private void applyDestination(String name, RpcExecutor executor) {
		// Any strategy other than FailFast, including null, listens through the retry path.
		// queueName changes only after listen succeeds.
		if (strategy == RetryStrategy.FailFast) {
			responder.listen(name, executor);
		} else{
			executeWithRetry(name, executor);
		}
		queueName = name;
	}


	private void executeWithRetry(final String name, final RpcExecutor executor) {
		
		// A Retrier built with 10 and a 5-second delay; if it reports no success, the last
		// exception is rethrown wrapped.
		Retrier retry = Retrier.create(10).setDelay(retryInterval);
		
		retry.runWithRetry(() -> responder.listen(name, executor));
		
		if(!retry.succeeded()) {
			throw new WrappedException(retry.getLastException());
		}
	}

	void checkSession() {
		String freshName = destination.getName();
		
		if(!StringUtils.equals(queueName, freshName)) {
			logger.warn("MERCURY Queue name is changed, restarting. Old name=[{}] new name=[{}]",
					queueName, freshName);
			restart(freshName);
		}
		else if(responder.isSessionChanged()) {
			logger.warn("MERCURY Session is changed, restarting. Queue name [{}]", queueName);
			restart(freshName);
		}
	}
	
	private void restart(String freshName) {
		// The fresh name is passed even when only the session changed, in which case it equals
		// queueName.
		responder.reset();
		applyDestination(freshName, executor);
	}
	
}
