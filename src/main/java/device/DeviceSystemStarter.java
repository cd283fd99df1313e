/*
 * Service-mode start of the device system. It calls the registry writer, exposes the system RPC
 * and SOAP interfaces on a queue named from the core id, then starts startup log reporting.
 */
package device;

import common.ServiceLocator;

import core.Application;
import core.CoreState;

import device.rpc.IDeviceSystemRpc;
import device.rpc.IDeviceSystemSoapRpc;

import javax.inject.Inject;

import naming.Names;

import proguard.annotation.KeepApplication;

import registry.RegistryWriter;

import rpc.contract.appcommon.StartupLogReporter;

import rpc2.hqlog.HqLogSender;

@KeepApplication
public class DeviceSystemStarter implements Application {

    private final ServiceLocator services;

    @Inject
    public DeviceSystemStarter(ServiceLocator services) {
        this.services = services;
    }

    @Override
    public void run() throws Exception {

        services.get(RegistryWriter.class).register();

        CoreState core = services.get(CoreState.class);
        HqLogSender rpc = services.get(HqLogSender.class);
        // This queue name is the one the interactive agent hands to its browser controller as the
        // system queue.
        rpc.startOrRegister(true, Names.DeviceNames.deviceSystemName(core.getCoreId()),
                IDeviceSystemRpc.class,
                IDeviceSystemSoapRpc.class);
        services.get(StartupLogReporter.class).start();
    }
}
