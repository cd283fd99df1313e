/*
 * Supplies the client id and names used for a broker connection.
 */
package rpc2.jms;

public interface ClientIdentity {
	String getClientId();

	void setConnectionName(String connectionName);

	String getCoreName();

	String getInstanceName();
}
