/*
 * Stand-in for the system-health service: serves ISystemHealthRpc on the "system.health" queue of
 * the broker given as the first argument (tcp://127.0.0.1:61616 by default), through the
 * program's own RPC classes, and prints each appLog it receives.
 */
package stubs;

import common.ServiceLocator;

import java.util.UUID;

import naming.Names;

import rpc.contract.appcommon.ISystemHealthRpc;

import rpc2.client.RpcProvider;
import rpc2.hqlog.RpcExecutor;
import rpc2.hqlog.activemq.Responder;
import rpc2.jms.ClientIdentity;
import rpc2.jms.JmsSessionManager;
import rpc2.jms.SessionProvider;

public class HealthServiceStandIn implements ISystemHealthRpc {

    public static void main(String[] args) {
        serve(args.length > 0 ? args[0] : "tcp://127.0.0.1:61616", new HealthServiceStandIn());
        System.out.println("Health service stand-in listening on " + Names.HealthNames.healthName());
    }

    public static void serve(String brokerUrl, ISystemHealthRpc service) {
        ClientIdentity identity = identity("health-stand-in-");
        SessionProvider sessions = new JmsSessionManager(() -> brokerUrl, identity);
        RpcExecutor executor = new RpcExecutor(new ServiceLocator() {
            public <T> T get(Class<T> type) {
                return type.cast(service);
            }
        });
        executor.expose(ISystemHealthRpc.class);
        new Responder(sessions, new RpcProvider(sessions), identity).listen(Names.HealthNames.healthName(), executor);
    }

    /**
     * A client identity of its own for a stand-in's connection to the broker.
     */
    static ClientIdentity identity(String prefix) {
        String clientId = prefix + UUID.randomUUID();
        return new ClientIdentity() {
            public String getClientId() {
                return clientId;
            }

            public void setConnectionName(String connectionName) {
            }

            public String getCoreName() {
                return null;
            }

            public String getInstanceName() {
                return null;
            }
        };
    }

    @Override
    public void appLog(String event, String coreId, String app, String detail) {
        System.out.printf("appLog event=[%s] coreId=[%s] app=[%s] detail=[%s]%n", event, coreId, app, detail);
    }
}
