/*
 * Passes a SOAP request on to the SOAP endpoint and gives back its response.
 */
package device.rpc;

import javax.xml.soap.SOAPMessage;

public interface IDeviceSystemSoapRpc {

    SOAPMessage call(SOAPMessage requestMessage);
}
