/*
 * The implementation that DeviceModule binds to IDeviceSystemRpc.
 */
package device.rpc;

public class DeviceSystemRpcImpl implements IDeviceSystemRpc {
}
