/*
 * Guice bindings for the device process, used by both the service run and the interactive agent.
 * The module declares its kind, binds each RPC, SOAP and browser interface to its implementation,
 * and installs the RPC and core modules.
 */
package device;

import core.CoreModule;
import core.IModule;

import device.browser.BrowserController;
import device.browser.BrowserLauncher;
import device.browser.BrowserProcessManager;
import device.browser.DefaultVersionFinder;
import device.browser.PortableBrowserLauncher;
import device.browser.VersionFinder;
import device.rpc.DeviceSystemRpcImpl;
import device.rpc.IDeviceSystemRpc;
import device.rpc.IDeviceSystemSoapRpc;

import deviceagent.rpc.DeviceAgentRpcImpl;
import deviceagent.rpc.IDeviceAgentPrintRpc;
import deviceagent.rpc.IDeviceAgentRpc;
import deviceagent.rpc.PrintRpcImpl;

import framework.BaseModule;

import javax.inject.Singleton;

import rpc2.RpcModule;

public class DeviceModule extends BaseModule {

    @Override
    protected void configure() {

        // The IModule lambda only reports its kind, which marks this injector as the device one.
        bind(IModule.class)
                .toInstance(() -> IModule.Kind.DEVICE);

        // Singleton scope gives one instance per injector, so the agent's injector and the one
        // built in AppDevice.run each hold their own.
        bind(IDeviceSystemRpc.class).to(DeviceSystemRpcImpl.class).in(Singleton.class);
        bind(IDeviceSystemSoapRpc.class).to(SoapRpcClient.class).in(Singleton.class);
        bind(IDeviceAgentRpc.class).to(DeviceAgentRpcImpl.class).in(Singleton.class);
        bind(IDeviceAgentPrintRpc.class).to(PrintRpcImpl.class).in(Singleton.class);
        bind(BrowserController.class).to(BrowserProcessManager.class).in(Singleton.class);
        bind(VersionFinder.class).to(DefaultVersionFinder.class).in(Singleton.class);
        bind(BrowserLauncher.class).to(PortableBrowserLauncher.class).in(Singleton.class);

        installModule(new RpcModule());

        installModule(new CoreModule());
    }
}
