/*
 * Provides one shared ActiveMQ session and creates it on demand. getSession sets up an observed
 * broker URL once, discards a session that has been closed, and calls createSession when none is
 * held. createSession retries createConnection, which closes any earlier connection, opens a new
 * one to the URL from fetchBrokerUrl and starts it; the session is then made on that connection.
 * These methods share the session and connection fields.
 */
package rpc2.jms;

import common.StringChecks;

import core.observable.ObservedValue;
import core.observable.ValueListener;
import core.observable.ValueSupplier;

import javax.inject.Inject;
import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.AsyncCallback;
import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retry.Retrier;

import util.Sleeper;
import util.ThrowingRunnable;

public class JmsSessionManager implements SessionProvider {
	private UrlProvider brokerUrlProvider;
	private ClientIdentity clientIdentity;
	private ActiveMQSession session;
	static final Logger logger = LoggerFactory.getLogger(JmsSessionManager.class);
	/**
	 * True from finding a closed session until the end of that getSession call, so the restore
	 * message is logged once per recovery.
	 */
	private boolean sessionRestored;
	private ObservedValue<String> brokerUrlWatcher;
	private Connection connection;

	@Inject
	public JmsSessionManager(UrlProvider urlProvider, ClientIdentity connectionInfo) {
		brokerUrlProvider = urlProvider;
		clientIdentity = connectionInfo;
	}

	@Override
	public synchronized Session getSession() {
		if (brokerUrlWatcher == null) {
			brokerUrlWatcher = new ObservedValue<>(getClass().getSimpleName(), new ValueSupplier<String>() {
				@Override
				public String get() {
					return brokerUrlProvider.getBrokerUrl();
				}
			});
			
			// a changed broker URL drops the current session so the next call reconnects
			brokerUrlWatcher.addListener(new ValueListener<String>() {

				@Override
				public void onChange(String newUrl, String oldUrl) {
					closeSession();
				}
			});
		}

		if (session != null && session.isClosed()) {
			sessionRestored = true;
			logger.warn("Session is closed");
			session = null;
		}

		if (session == null) {
			createSession();
		}

		if (sessionRestored) {
			logger.info("Session is now restored");
		}

		sessionRestored = false;
		return session;
	}

	private synchronized void closeSession() {
		try {
			if (session != null && !session.isClosed()) {
				session.close();
			}
		} catch (Exception ex) {
		}
		
		session = null;
	}

	private void createSession() {

		// Each round is a Retrier built with 12 * 3 = 36 and a 10-second delay, and rounds repeat
		// while ShutdownHooks.isShutdown is false. If it is already true on entry, no session is
		// made and getSession returns null.
		while (!scheduling.ShutdownHooks.getInstance().isShutdown()) {

			Retrier retry = Retrier.create(12 * 3).setDelay(Duration.standardSeconds(10));
			retry.runWithRetry(new ThrowingRunnable() {

				@Override
				public void run() throws Exception {
					try {
						Connection connection = createConnection();
						session = (ActiveMQSession) connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
					} catch (JMSException e) {
						throw new Exception("Could not start a new ActiveMQ session: " + e.getMessage(), e);
					}
				}
			});

			if (retry.succeeded()) {
				return;
			}
			
			logger.error("Notifying error. Retrying again...", retry.getLastException());
		}
	}

	public Connection createConnection() throws JMSException {

		// Closing first keeps a single connection per manager. If close fails, the
		// RuntimeException leaves the old connection in the field.
		closeConnection();

		// The core name and instance name go to the factory's user name and password arguments.
		ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory(clientIdentity.getCoreName(),
				clientIdentity.getInstanceName(), fetchBrokerUrl());

		connection = connectionFactory.createConnection();
		// JMS requires the client id to be set before the connection is otherwise used, so this
		// comes before the listener and start.
		connection.setClientID(clientIdentity.getClientId());

		connection.setExceptionListener(new AsyncCallback() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onException(JMSException exception) {

				// Broken-connection warnings are suppressed once ShutdownHooks.isShutdown is true.
				if(!scheduling.ShutdownHooks.getInstance().isShutdown()) {
					logger.warn("Connection to broker seems broken. Consumers may not receive messages anymore if not recovered", exception);
				}
			}
		});

		connection.start();

		return connection;
	}

	private String fetchBrokerUrl() {
		String brokerUrl;
		// Blocks until the provider gives a non-blank URL, checking every 10 seconds.
		while (true) {
			brokerUrl = this.brokerUrlProvider.getBrokerUrl();
			if (!StringChecks.isBlank(brokerUrl)) {
				break;
			}
			
			logger.error("urlProvider.getBrokerUrl() not available. Retring in 10 seconds ");
			Sleeper.sleep(10 * 1000);
		}

		logger.info("using brokerUrl: {} from {}", brokerUrl, brokerUrlProvider.getClass().getName());
		return brokerUrl;
	}

	private void closeConnection() {

		if (connection != null) {
			try {
				connection.close();
				connection = null;
			} catch (JMSException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
