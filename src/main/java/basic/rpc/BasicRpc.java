/*
 * Answers the liveness call with this process's broker client id.
 */
package basic.rpc;

import javax.inject.Inject;

import rpc2.jms.ClientIdentity;

public class BasicRpc implements IBasicRpc {

    private final ClientIdentity identity;

    @Inject
    public BasicRpc(ClientIdentity identity) {
        this.identity = identity;
    }

    @Override
    public String ping() {
        return identity.getClientId();
    }
}
