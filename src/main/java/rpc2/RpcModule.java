/*
 * Bindings for RPC over the broker. The session manager and the client identity are one per
 * injector, so the connection name that a launcher sets is the one the session uses.
 */
package rpc2;

import basic.rpc.BasicRpc;
import basic.rpc.IBasicRpc;

import framework.BaseModule;

import javax.inject.Singleton;

import rpc2.hqlog.activemq.RetryingRpcServer;
import rpc2.hqlog.activemq.RpcServer;
import rpc2.jms.BrokerUrlProvider;
import rpc2.jms.ClientIdGenerator;
import rpc2.jms.ClientIdentity;
import rpc2.jms.JmsSessionManager;
import rpc2.jms.SessionProvider;
import rpc2.jms.UrlProvider;

public class RpcModule extends BaseModule {

    @Override
    protected void configure() {
        bind(RpcServer.class).to(RetryingRpcServer.class);
        bind(SessionProvider.class).to(JmsSessionManager.class).in(Singleton.class);
        bind(UrlProvider.class).to(BrokerUrlProvider.class);
        bind(ClientIdentity.class).to(ClientIdGenerator.class).in(Singleton.class);
        bind(IBasicRpc.class).to(BasicRpc.class);
    }
}
