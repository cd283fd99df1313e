/*
 * Stand-in for a site application that calls the device system: sends one SOAP message with a
 * body element <name>text</name> through the program's RpcProvider to the queue
 * "<core id>.deviceSystem" of the broker and prints the answer that comes back.
 * Arguments: core id, element name, text, broker URL (tcp://127.0.0.1:61616 by default).
 */
package stubs;

import common.Utils;

import device.rpc.IDeviceSystemSoapRpc;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

import naming.Names;

import rpc2.client.RpcProvider;
import rpc2.jms.JmsSessionManager;

public class SoapCallerStandIn {

    public static void main(String[] args) throws Exception {
        String brokerUrl = args.length > 3 ? args[3] : "tcp://127.0.0.1:61616";
        RpcProvider rpc = new RpcProvider(new JmsSessionManager(() -> brokerUrl, HealthServiceStandIn.identity("soap-caller-")));
        SOAPMessage request = MessageFactory.newInstance().createMessage();
        request.getSOAPBody().addChildElement(args[1]).addTextNode(args[2]);
        request.saveChanges();
        SOAPMessage answer = rpc.getRpc(IDeviceSystemSoapRpc.class, Names.DeviceNames.deviceSystemName(args[0])).call(request);
        System.out.println(Utils.messageToString(answer));
        System.exit(0);
    }
}
