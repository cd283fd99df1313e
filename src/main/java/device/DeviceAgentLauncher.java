/*
 * Runs the interactive device agent for one user session. It boots the core and registers an RPC
 * server on a queue named from the core id and session, then starts the browser and shows a tray
 * icon until the browser exits. A second agent for the same session finds the queue taken,
 * forwards a launch request to the running agent and exits. Exit codes used: 1 for an unexpected
 * error, 2 when another agent exists, 3 from the tray menu, 5 after the browser exits.
 */
package device;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import common.ServiceLocator;

import core.CoreBootstrap;
import core.CoreIdValidator;
import core.CoreState;

import device.browser.BrowserController;
import device.session.SessionIdResolver;

import deviceagent.rpc.IDeviceAgentPrintRpc;
import deviceagent.rpc.IDeviceAgentRpc;

import framework.ServiceLocatorImpl;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.concurrent.ThreadLocalRandom;

import javax.swing.JOptionPane;

import naming.Names;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import print.job.PrinterInfoLogger;

import rpc2.client.RpcProvider;
import rpc2.hqlog.HqLogSender;
import rpc2.hqlog.activemq.ExistingRegistrationException;
import rpc2.hqlog.activemq.RpcServer.RetryStrategy;
import rpc2.jms.ClientIdentity;

import scheduling.ShutdownHooks;
import tray.SystemTrayIcon;
import tray.TrayMouseListener;

public class DeviceAgentLauncher {

    private final static Logger logger = LoggerFactory.getLogger(DeviceAgentLauncher.class);

    public void launch() throws Exception {

        try {
            String sessionName = SessionIdResolver.getInstance().getSessionName();
            CoreBootstrap.startMultiApp("DeviceAgent", sessionName);

            Injector injector = Guice.createInjector(
                    new DeviceModule(),
                    new AbstractModule() {
                        @Override
                        protected void configure() {
                            bind(ServiceLocator.class).to(ServiceLocatorImpl.class);
                        }
                    });

            PrinterInfoLogger printerInfoLogger = injector.getInstance(PrinterInfoLogger.class);
            printerInfoLogger.logPrinterInfo();

            CoreState core = injector.getInstance(CoreState.class);

            CoreIdValidator coreIdValidator = injector.getInstance(CoreIdValidator.class);
            // The core id is validated before it is used to build the queue names below.
            coreIdValidator.validate();

            final String agentQueueName = Names.DeviceNames.deviceAgentName(core.getCoreId(), sessionName);

            HqLogSender rpc = injector.getInstance(HqLogSender.class);

            ClientIdentity connectionInfo = injector.getInstance(ClientIdentity.class);
            // A random suffix from 0 to 999998 (the upper bound is exclusive) makes the connection
            // name differ per launch, for example client-42017.
            connectionInfo.setConnectionName(connectionInfo.getClientId() + "-" + ThreadLocalRandom.current().nextInt(0, 999999));

            // Fail-fast is set only for the registration attempt. It is replaced by ten retries
            // once that attempt ends, whether it succeeded or failed.
            rpc.getRpcServer().setStrategy(RetryStrategy.FailFast);
            try {
                rpc.startOrRegister(
                        true,
                        agentQueueName,
                        IDeviceAgentRpc.class,
                        IDeviceAgentPrintRpc.class);
            } catch (ExistingRegistrationException ex) {
                // Another agent already serves this session's queue, so this launch connects to it
                // as a client, asks it to handle the launch and exits with code 2.
                logger.info("{}. Follow notification to existing DeviceAgent", ex.getClass().getSimpleName());
                logger.info("Notifying destination");

                IDeviceAgentRpc rpcAgent = injector.getInstance(RpcProvider.class)
                        .getRpc(IDeviceAgentRpc.class, agentQueueName);
                rpcAgent.agentLauncherRequest("na");
                ShutdownHooks.exit(2);
            } catch (Exception ex) {
                // Other registration errors are logged and, when a display is available, shown in
                // a dialog; the launch then continues to the browser and tray.
                logger.error("", ex);
                if (!GraphicsEnvironment.isHeadless()) {
                    JOptionPane.showMessageDialog(null, "Non è stato possibile avviare Camilla", "Avvio non riuscito", JOptionPane.ERROR_MESSAGE);
                }
            }
            rpc.getRpcServer().setStrategy(RetryStrategy.RetryTenTimes);

            final BrowserController browserCtrl = injector.getInstance(BrowserController.class);

            // The browser controller receives both this agent's queue and the device system queue
            // that DeviceSystemStarter registers.
            browserCtrl.setQueueNames(agentQueueName, Names.DeviceNames.deviceSystemName(core.getCoreId()));
            browserCtrl.start();

            SystemTrayIcon trayIcon = new SystemTrayIcon();
            trayIcon.addMenuItem("Chiama Camilla", new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    browserCtrl.start();
                }
            });

            trayIcon.addMenuItem("Chiudi Camilla", new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    ShutdownHooks.exit(3);
                }
            });

            trayIcon.addMouseListener(new TrayMouseListener() {
                @Override
                public void mousePressed(MouseEvent mouseEvent) {
                    // Only a primary-button press starts the browser again.
                    if (mouseEvent.getButton() == MouseEvent.BUTTON1)
                        browserCtrl.start();
                }
            });

            trayIcon.show();

            // Blocks until the browser controller reports exit, then ends the process with code 5.
            browserCtrl.waitForExit();

            ShutdownHooks.exit(5);
        } catch (Exception ex) {
            // Any failure elsewhere in the launch, including injection or validation, ends with
            // code 1.
            logger.error("", ex);
            ShutdownHooks.exit(1);
        }

    }
}
