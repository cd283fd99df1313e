package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.attribute.standard.MediaTray;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.util.Modules;

import common.ServiceLocator;
import core.CoreBootstrap;
import device.browser.BrowserController;
import deviceagent.rpc.IDeviceAgentPrintRpc;
import deviceagent.rpc.IDeviceAgentRpc;
import framework.ServiceLocatorImpl;
import naming.Names;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.base.JRBasePrintRectangle;
import net.sf.jasperreports.engine.type.ModeEnum;
import print.api.AvailablePrinter;
import print.api.JobDestinationOnPrinter;
import print.api.JobDestinationOnTray;
import print.api.LegacyXhtmlAttributes;
import print.api.PageOrientation;
import print.api.PrinterJobConfiguration;
import print.api.StandardPageGeometry;
import print.api.Tray;
import print.api.XHTMLDocument;
import rpc2.client.RpcProvider;
import rpc2.hqlog.HqLogSender;
import rpc2.hqlog.activemq.ExistingRegistrationException;
import rpc2.hqlog.activemq.RpcServer.RetryStrategy;
import rpc2.jms.ClientIdentity;

/** The agent as DeviceAgentLauncher joins it, with a browser that only counts its starts. */
public class DeviceAgentTest {

    private static final String PRINTER = "PNG Printer";
    private static final AtomicInteger browserStarts = new AtomicInteger();
    private static String queue;
    private static IDeviceAgentPrintRpc print;

    @BeforeClass
    public static void startAgent() throws Exception {
        TestHome.startBroker();
        CoreBootstrap.startMultiApp("DeviceAgent", "test");
        queue = Names.DeviceNames.deviceAgentName("device-01", "test");
        register();
        print = agent().getInstance(RpcProvider.class).getRpc(IDeviceAgentPrintRpc.class, queue);
    }

    private static Injector agent() {
        BrowserController browser = new BrowserController() {
            public void waitForExit() {
            }

            public void start() {
                browserStarts.incrementAndGet();
            }

            public void setQueueNames(String agentQueue, String systemQueue) {
            }
        };
        return Guice.createInjector(
                Modules.override(new DeviceModule()).with(b -> b.bind(BrowserController.class).toInstance(browser)),
                b -> b.bind(ServiceLocator.class).to(ServiceLocatorImpl.class));
    }

    private static Injector register() {
        Injector injector = agent();
        ClientIdentity identity = injector.getInstance(ClientIdentity.class);
        identity.setConnectionName(identity.getClientId() + "-" + ThreadLocalRandom.current().nextInt(0, 999999));
        HqLogSender rpc = injector.getInstance(HqLogSender.class);
        rpc.getRpcServer().setStrategy(RetryStrategy.FailFast);
        rpc.startOrRegister(true, queue, IDeviceAgentRpc.class, IDeviceAgentPrintRpc.class);
        return injector;
    }

    @Test
    public void secondAgentFindsTheQueueTakenAndAsksTheFirstToLaunch() throws Exception {
        Injector second;
        try {
            second = register();
            fail("the queue is served already");
            return;
        } catch (ExistingRegistrationException expected) {
            second = agent();
        }
        int before = browserStarts.get();

        second.getInstance(RpcProvider.class).getRpc(IDeviceAgentRpc.class, queue).agentLauncherRequest("na");

        assertEquals(before + 1, browserStarts.get());
    }

    @Test
    public void xhtmlWithImageAndHandwrittenTextIsPrintedOnTheTray() throws Exception {
        BufferedImage black = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(black, "png", png);
        String xhtml = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>"
                + "<img src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"/>"
                + "<p style=\"font-family: Handwritten; font-size: 24pt\">Ciao</p></body></html>";
        String tray = "id:" + MediaTray.TOP.getValue();

        File page = printed("xhtml", () -> print.printXhtml(new XHTMLDocument("ricevuta", xhtml),
                configuration(new JobDestinationOnTray(PRINTER, tray))));

        assertTrue(page.getName(), page.getName().contains("top"));
    }

    @Test
    public void pdfIsPrinted() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            PDPageContentStream content = new PDPageContentStream(document, page);
            content.beginText();
            content.setFont(PDType1Font.HELVETICA_BOLD, 48);
            content.moveTextPositionByAmount(100, 600);
            content.drawString("PDF");
            content.endText();
            content.close();
            document.save(pdf);
        }

        printed("pdf", () -> print.printPdf(pdf.toByteArray(), configuration(new JobDestinationOnPrinter(PRINTER))));
    }

    @Test
    public void jasperReportIsPrinted() throws Exception {
        JasperPrint report = new JasperPrint();
        report.setName("report");
        report.setPageWidth(595);
        report.setPageHeight(842);
        JRBasePrintRectangle box = new JRBasePrintRectangle(report.getDefaultStyleProvider());
        box.setX(50);
        box.setY(50);
        box.setWidth(200);
        box.setHeight(100);
        box.setMode(ModeEnum.OPAQUE);
        box.setBackcolor(Color.BLACK);
        JRBasePrintPage page = new JRBasePrintPage();
        page.addElement(box);
        report.addPage(page);

        printed("jasper", () -> print.printJasper(report, configuration(new JobDestinationOnPrinter(PRINTER))));
    }

    @Test
    public void printerListHasTheTrays() throws Exception {
        List<String> trays = new ArrayList<>();
        for (AvailablePrinter printer : print.getAvailablePrinters()) {
            if (printer.getName().equals(PRINTER)) {
                for (Tray tray : printer.getTrays()) {
                    trays.add(tray.getName() + " " + tray.getId());
                }
            }
        }

        assertEquals(List.of("id:" + MediaTray.TOP.getValue() + " top", "id:" + MediaTray.BOTTOM.getValue() + " bottom"), trays);
    }

    private static PrinterJobConfiguration configuration(print.api.IJobDestination destination) {
        return new PrinterJobConfiguration(destination, StandardPageGeometry.A4(), LegacyXhtmlAttributes.A4, PageOrientation.PORTRAIT);
    }

    interface Job {
        void run() throws Exception;
    }

    /** Prints into a folder of its own and returns the first page, which must not be blank. */
    private static synchronized File printed(String folder, Job job) throws Exception {
        File dir = new File(TestHome.HOME, "printed/" + folder);
        System.setProperty("stubprinter.dir", dir.getPath());
        job.run();
        File[] pages = dir.listFiles();
        assertTrue(folder + " printed no page", pages != null && pages.length > 0);
        BufferedImage image = ImageIO.read(pages[0]);
        int dark = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xff) < 128) {
                    dark++;
                }
            }
        }
        assertTrue(folder + " page is blank", dark > 100);
        return pages[0];
    }
}
