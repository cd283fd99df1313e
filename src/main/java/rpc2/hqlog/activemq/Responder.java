/*
 * Serves RPC requests from a queue on the shared session. listen first pings the queue's IBasicRpc
 * with a short timeout: an answer from another client means the queue is taken, and
 * ExistingRegistrationException is thrown. Otherwise each request is run by the executor and its
 * result, or its failure, is sent to the request's reply-to destination.
 */
package rpc2.hqlog.activemq;

import basic.rpc.IBasicRpc;

import javax.inject.Inject;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.client.RpcPayload;
import rpc2.client.RpcProvider;
import rpc2.hqlog.RpcExecutor;
import rpc2.jms.ClientIdentity;
import rpc2.jms.SessionProvider;

public class Responder {

	private static final Logger logger = LoggerFactory.getLogger(Responder.class);
	/**
	 * Three seconds: both the ping's wait and its request's time to live.
	 */
	private static final long PING_TIMEOUT_MILLIS = 3000;

	private final SessionProvider sessions;
	private final RpcProvider rpcProvider;
	private final ClientIdentity identity;
	/**
	 * This is the session the current consumer was made on. isSessionChanged compares it by
	 * reference with the provider's session, and reset clears it.
	 */
	private Session session;
	private MessageConsumer consumer;

	@Inject
	public Responder(SessionProvider sessions, RpcProvider rpcProvider, ClientIdentity identity) {
		this.sessions = sessions;
		this.rpcProvider = rpcProvider;
		this.identity = identity;
	}

	public synchronized void listen(String queue, RpcExecutor executor) {
		// The ping runs before this responder has a consumer, so this responder can never answer
		// its own ping.
		ensureFree(queue);
		try {
			Session fresh = sessions.getSession();
			MessageConsumer listener = fresh.createConsumer(fresh.createQueue(queue));
			// The listener captures fresh rather than the field, so replies still go out on the
			// session the request came in on after reset clears the field.
			listener.setMessageListener(message -> answer(fresh, message, executor));
			// The fields are set only after the listener is in place, so a JMSException leaves the
			// previous session and consumer as they were.
			session = fresh;
			consumer = listener;
			logger.info("Listening on [{}]", queue);
		} catch (JMSException e) {
			throw new RuntimeException(e);
		}
	}

	private void ensureFree(String queue) {
		String holder;
		try {
			holder = rpcProvider.getRpc(IBasicRpc.class, queue, PING_TIMEOUT_MILLIS).ping();
		} catch (RpcProvider.NoAnswerException free) {
			return;
		}
		// An answer carrying this process's own client id does not block, so listening again on a
		// queue this client already holds goes ahead.
		if (!identity.getClientId().equals(holder)) {
			throw new ExistingRegistrationException("Queue " + queue + " is served by " + holder);
		}
	}

	private void answer(Session session, Message message, RpcExecutor executor) {
		try {
			Object result = null;
			// On failure, result stays null, so the reply body is the XML of null and the error
			// property carries the failure.
			String error = null;
			try {
				result = executor.execute(message.getStringProperty(RpcPayload.INTERFACE),
						message.getStringProperty(RpcPayload.METHOD),
						(Object[]) RpcPayload.fromXml(((TextMessage) message).getText()));
			} catch (Exception ex) {
				logger.error("RPC call failed", ex);
				// String.valueOf gives the exception's class name and message, which RpcProvider
				// rethrows as the text of a RuntimeException.
				error = String.valueOf(ex);
			}
			TextMessage reply = session.createTextMessage(RpcPayload.toXml(result));
			if (error != null) {
				reply.setStringProperty(RpcPayload.ERROR, error);
			}
			reply.setJMSCorrelationID(message.getJMSMessageID());
			MessageProducer producer = session.createProducer(message.getJMSReplyTo());
			producer.send(reply);
			producer.close();
		} catch (JMSException ex) {
			logger.error("Could not answer an RPC request", ex);
		}
	}

	public synchronized boolean isSessionChanged() {
		// This is also true after reset, since the field is then null.
		return sessions.getSession() != session;
	}

	public synchronized void reset() {
		try {
			if (consumer != null) {
				consumer.close();
			}
		} catch (JMSException ex) {
			// A close failure is ignored, and the fields are cleared regardless.
			logger.debug("", ex);
		}
		consumer = null;
		session = null;
	}
}
