/*
 * A background check that may be started once.
 */
package rpc2.hqlog.activemq;

public interface Watchdog {

	void start();

	class AlreadyRunningException extends RuntimeException {
	}
}
