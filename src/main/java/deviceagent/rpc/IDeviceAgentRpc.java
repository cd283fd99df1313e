/*
 * The device agent's RPC: another launch of the agent asks this one to bring the browser back.
 */
package deviceagent.rpc;

public interface IDeviceAgentRpc {

    void agentLauncherRequest(String request);
}
