/*
 * Stand-in for the SOAP endpoint that siss.endpoint names: an HTTP server on 127.0.0.1 at the port
 * given as the first argument (8000 by default). It answers each SOAP request with a body element
 * named after the request's first body element plus "Response", holding a copy of that element.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Node;

public class SoapEndpointStandIn {

    public static void main(String[] args) throws Exception {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("SOAP endpoint stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                SOAPMessage request = MessageFactory.newInstance().createMessage(null, exchange.getRequestBody());
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                answer(request).writeTo(body);
                exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, body.size());
                try (OutputStream out = exchange.getResponseBody()) {
                    body.writeTo(out);
                }
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static SOAPMessage answer(SOAPMessage request) throws Exception {
        SOAPElement asked = null;
        for (Node node = request.getSOAPBody().getFirstChild(); node != null && asked == null; node = node.getNextSibling()) {
            if (node instanceof SOAPElement) {
                asked = (SOAPElement) node;
            }
        }
        SOAPMessage response = MessageFactory.newInstance().createMessage();
        if (asked == null) {
            response.getSOAPBody().addFault(new QName("http://schemas.xmlsoap.org/soap/envelope/", "Client"), "Empty SOAP body");
            return response;
        }
        SOAPBodyElement answer = response.getSOAPBody().addBodyElement(
                new QName(asked.getNamespaceURI(), asked.getLocalName() + "Response", asked.getPrefix() == null ? "" : asked.getPrefix()));
        answer.appendChild(response.getSOAPPart().importNode(asked, true));
        response.saveChanges();
        return response;
    }
}
