/*
 * The responder that MercuryRpcServer listens with; it serves the queue the same way.
 */
package rpc2.hqlog.mercury;

import javax.inject.Inject;

import rpc2.client.RpcProvider;
import rpc2.hqlog.activemq.Responder;
import rpc2.jms.ClientIdentity;
import rpc2.jms.SessionProvider;

public class MercuryResponder extends Responder {

	@Inject
	public MercuryResponder(SessionProvider sessions, RpcProvider rpcProvider, ClientIdentity identity) {
		super(sessions, rpcProvider, identity);
	}
}
