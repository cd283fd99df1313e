/*
 * The form of RPC messages. A request is a text message naming the interface and the method in
 * properties, with the arguments as XStream XML; the reply holds the result the same way, or an
 * error property with the failure's text. A SOAP message travels as its XML text.
 */
package rpc2.client;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.security.AnyTypePermission;

import common.Utils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

public class RpcPayload {

    public static final String INTERFACE = "interface";
    public static final String METHOD = "method";
    public static final String ERROR = "error";

    private static final XStream xstream = new XStream();

    static {
        xstream.addPermission(AnyTypePermission.ANY);
        xstream.registerConverter(new SoapMessageConverter());
    }

    public static String toXml(Object value) {
        return xstream.toXML(value);
    }

    public static Object fromXml(String xml) {
        return xstream.fromXML(xml);
    }

    private static class SoapMessageConverter implements Converter {

        @Override
        public boolean canConvert(Class type) {
            return type != null && SOAPMessage.class.isAssignableFrom(type);
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
            writer.setValue(Utils.messageToString((SOAPMessage) source));
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            try {
                return MessageFactory.newInstance().createMessage(null,
                        new ByteArrayInputStream(reader.getValue().getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
