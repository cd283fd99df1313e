/*
 * Stand-in for the message broker of a site: starts the ActiveMQ 5.18 broker, without
 * persistence, on the URL given as the first argument (tcp://127.0.0.1:61616 by default) and runs
 * until the process is stopped.
 */
package stubs;

import org.apache.activemq.broker.BrokerService;

public class BrokerStandIn {

    public static void main(String[] args) throws Exception {
        BrokerService broker = start(args.length > 0 ? args[0] : "tcp://127.0.0.1:61616");
        broker.waitUntilStopped();
    }

    public static BrokerService start(String url) throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector(url);
        broker.start();
        return broker;
    }
}
