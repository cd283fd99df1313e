/*
 * Forwards a SOAP request to a configured endpoint and returns the response. Each call opens a new
 * connection, and both messages are logged at debug level.
 */
package device;

import common.Utils;

import core.PropertyStore;

import device.rpc.IDeviceSystemSoapRpc;

import javax.inject.Inject;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoapRpcClient implements IDeviceSystemSoapRpc {

    private static final Logger logger = LoggerFactory.getLogger(SoapRpcClient.class);

    private final PropertyStore appProperties;


    @Inject
    public SoapRpcClient(PropertyStore appProperties) {
        this.appProperties = appProperties;
    }

    @Override
    public synchronized SOAPMessage call(SOAPMessage requestMessage)  {
        try {
            SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
            try {
                logMessage(requestMessage);

                // The endpoint is read on each call and falls back to port 8000 on the local host when
                // siss.endpoint is not set.
                String endpoint = appProperties.getPropertyOrDefault("siss.endpoint", "http://127.0.0.1:8000/");
                logger.info("Forwarding SOAP message to " + endpoint);

                SOAPMessage responseMessage = connection.call(requestMessage, endpoint);

                logMessage(responseMessage);


                return responseMessage;
            } finally {
                connection.close();
            }
        } catch (SOAPException e) {
            throw new RuntimeException(e);
        }
    }

    private void logMessage(SOAPMessage message) {
        // The guard skips turning the message into text when debug logging is off.
        if (!logger.isDebugEnabled())
            return;

        logger.debug(Utils.messageToString(message));
    }
}
