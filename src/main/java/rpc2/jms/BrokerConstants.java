/*
 * The broker's default port.
 */
package rpc2.jms;

public class BrokerConstants {

	public static final int PORT = 61616;
}
