/*
 * Gives the URL of the broker to connect to.
 */
package rpc2.jms;

public interface UrlProvider {

	String getBrokerUrl();
}
