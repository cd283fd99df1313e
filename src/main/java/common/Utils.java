/*
 * Turns a SOAP message into its XML text.
 */
package common;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.soap.SOAPMessage;

/**
 * Serializes a SOAP message through writeTo into an in-memory byte buffer and decodes those bytes
 * as UTF-8 text.
 */
public class Utils {

    public static String messageToString(SOAPMessage message) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            message.writeTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any write failure is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
