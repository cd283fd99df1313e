/*
 * The device agent's printing RPC: XHTML, PDF and Jasper documents, and the list of printers.
 */
package deviceagent.rpc;

import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import print.api.AvailablePrinter;
import print.api.PrinterJobConfiguration;
import print.api.XHTMLDocument;

public interface IDeviceAgentPrintRpc {

    void printXhtml(XHTMLDocument document, PrinterJobConfiguration configuration) throws Exception;

    void printPdf(byte[] pdf, PrinterJobConfiguration configuration) throws Exception;

    void printJasper(JasperPrint jasperPrint, PrinterJobConfiguration configuration) throws Exception;

    List<AvailablePrinter> getAvailablePrinters();
}
