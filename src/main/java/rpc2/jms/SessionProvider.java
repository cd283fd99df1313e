/*
 * Gives the JMS session that RPC servers and clients share.
 */
package rpc2.jms;

import javax.jms.Session;

public interface SessionProvider {

	Session getSession();
}
