/*
 * Thrown when another process already serves the queue that a responder is about to listen on.
 */
package rpc2.hqlog.activemq;

public class ExistingRegistrationException extends RuntimeException {

	public ExistingRegistrationException(String message) {
		super(message);
	}
}
