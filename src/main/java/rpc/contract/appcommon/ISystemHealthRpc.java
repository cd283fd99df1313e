/*
 * The system-health service's RPC: an application reports an event with its core id, its name and
 * revision, and a detail string.
 */
package rpc.contract.appcommon;

public interface ISystemHealthRpc {

	void appLog(String event, String coreId, String app, String detail);
}
