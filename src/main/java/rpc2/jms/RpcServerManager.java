/*
 * Starts the RPC servers that a core has switched on, for one destination and executor. Mercury
 * starts when enable.mercury is true (default false) and ActiveMQ when enable.activemq is true
 * (default true), so both, one or neither may start.
 */
package rpc2.jms;

import core.CoreState;
import core.PropertyStore;

import javax.inject.Inject;
import javax.jms.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rpc2.hqlog.RpcExecutor;
import rpc2.hqlog.activemq.RpcServer;
import rpc2.hqlog.mercury.MercuryRpcServer;

import scheduling.ShutdownHooks;

public class RpcServerManager {
	
	private static final Logger logger = LoggerFactory.getLogger(RpcServerManager.class);
	
	private final RpcServer activeMqServer;
	private final SessionProvider session;
	private MercuryRpcServer mercuryServer;
	private PropertyStore core;
	
	@Inject
	public RpcServerManager(RpcServer activeMqServer, 
			SessionProvider session,
			MercuryRpcServer mercuryServer,
			CoreState core) {
						
		this.activeMqServer = activeMqServer;
		this.session = session;
		this.mercuryServer = mercuryServer;
		this.core = core;
	}

	boolean isMercuryEnabled() {
		return core.getBoolean("enable.mercury", false);

	}

	boolean isActiveMqEnabled() {
		return core.getBoolean("enable.activemq", true);
	}	
	
	public void start(NamedDestination changableQueueName, RpcExecutor rpcExecutor) {
		if (isMercuryEnabled()) {
			mercuryServer.start(changableQueueName, rpcExecutor);
		}

		if (isActiveMqEnabled()) {
			logger.info("START ACTIVEMQ RPC SERVER");
			getActiveMqServer().start(changableQueueName, rpcExecutor);

			// Each start that reaches this branch adds another hook. The hook gets the session
			// through SessionProvider, closes it if it is not null, and logs any failure only at
			// debug level.
			ShutdownHooks.getInstance().addHook(() -> {
				logger.info("Closing session due to shutdown");
				try {
					Session jmsSession = session.getSession();
					if (jmsSession != null) {
						jmsSession.close();
					}
				} catch (Exception ex) {
					logger.debug("Error while closing JMS session in shutdown hook", ex);
				}

			});
		}
	}
	/**
	 * Returns the injected ActiveMQ server whether or not enable.activemq is set.
	 */
	public RpcServer getActiveMqServer() {
		return activeMqServer;
	}
	
}
