/*
 * A server that listens on a destination with an executor, using a chosen retry strategy.
 */
package rpc2.hqlog.activemq;

import rpc2.hqlog.RpcExecutor;
import rpc2.jms.NamedDestination;

public interface RpcServer {
	public enum RetryStrategy {
		FailFast, RetryTenTimes
	}

	void setStrategy(RetryStrategy strategy);
	void start(NamedDestination queueName, RpcExecutor executor);
}
