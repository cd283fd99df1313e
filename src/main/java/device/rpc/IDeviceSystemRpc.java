/*
 * The device system's RPC, exposed on its queue.
 */
package device.rpc;

public interface IDeviceSystemRpc {
}
