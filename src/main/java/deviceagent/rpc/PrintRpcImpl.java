/*
 * Prints through the print jobs of print.job.
 */
package deviceagent.rpc;

import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import print.api.AvailablePrinter;
import print.api.PrinterJobConfiguration;
import print.api.XHTMLDocument;
import print.job.JasperPrintJob;
import print.job.PdfPrintJob;
import print.job.PrintJobFactory;
import print.job.PrinterScanner;

/**
 * Each call builds a new job object and hands it the document and configuration, and any exception
 * a job throws goes straight back to the RPC caller. XHTML goes through PrintJobFactory, which
 * picks the job from the configuration. PDF and Jasper each use their own job class, and the
 * printer list comes from the shared PrinterScanner instance.
 */
public class PrintRpcImpl implements IDeviceAgentPrintRpc {

    @Override
    public void printXhtml(XHTMLDocument document, PrinterJobConfiguration configuration) throws Exception {
        new PrintJobFactory().createJob(configuration).print(document, configuration);
    }

    @Override
    public void printPdf(byte[] pdf, PrinterJobConfiguration configuration) throws Exception {
        new PdfPrintJob().printPdf(pdf, configuration);
    }

    @Override
    public void printJasper(JasperPrint jasperPrint, PrinterJobConfiguration configuration) throws Exception {
        new JasperPrintJob().printJasper(jasperPrint, configuration);
    }

    @Override
    public List<AvailablePrinter> getAvailablePrinters() {
        return PrinterScanner.getInstance().toAvailablePrinters();
    }
}
