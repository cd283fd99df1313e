package device;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.inject.Guice;

import common.Utils;
import device.rpc.IDeviceSystemSoapRpc;
import naming.Names;
import rpc2.client.RpcProvider;
import stubs.HealthServiceStandIn;
import stubs.SoapEndpointStandIn;

public class DeviceSystemServiceTest {

    private static final BlockingQueue<String> appLogs = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startService() throws Exception {
        String brokerUrl = TestHome.startBroker();
        // Port 0 lets the system pick a free port, and the real one is read back to build the
        // endpoint URL.
        int port = SoapEndpointStandIn.start(0).getAddress().getPort();
        TestHome.write("conf/appdevice.properties", "siss.endpoint=http://127.0.0.1:" + port + "/");
        HealthServiceStandIn.serve(brokerUrl, (event, coreId, app, detail) -> appLogs.add(event + " " + coreId + " " + detail));
        AppDevice.main();
    }

    @Test
    public void soapCallOverTheBrokerReturnsTheEndpointAnswer() throws Exception {
        SOAPMessage request = MessageFactory.newInstance().createMessage();
        request.getSOAPBody().addChildElement("ping").addTextNode("hello");
        request.saveChanges();
        IDeviceSystemSoapRpc rpc = Guice.createInjector(new DeviceModule()).getInstance(RpcProvider.class)
                .getRpc(IDeviceSystemSoapRpc.class, Names.DeviceNames.deviceSystemName("device-01"));

        String answer = Utils.messageToString(rpc.call(request));

        assertTrue(answer, answer.contains("<pingResponse><ping>hello</ping></pingResponse>"));
    }

    @Test
    public void startupIsReportedToTheHealthService() throws Exception {
        String appLog = appLogs.poll(30, TimeUnit.SECONDS);

        assertTrue(appLog, appLog.contains("device-01") && appLog.contains("arch="));
    }
}
