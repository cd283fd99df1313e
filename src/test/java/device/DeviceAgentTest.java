/*
 * Starts a broker and a DeviceAgent app for session test, serves its agent and print interfaces on
 * the device-01 queue, and calls them through an RpcProvider proxy as a client would. The print
 * tests send XHTML, PDF and JasperReports jobs to a printer named PNG Printer. Its pages land as
 * images in the folder named by the stubprinter.dir property, and printed reads them back and
 * checks them for dark bands. Another test starts a second agent JVM in the same session and
 * expects it to exit with code 2 after the first agent's browser starts once more. The print proxy
 * and the browser counter are static and shared by all tests.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.attribute.standard.MediaTray;

import org.apache.commons.io.FileUtils;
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
import rpc2.hqlog.activemq.RpcServer.RetryStrategy;
import rpc2.jms.ClientIdentity;

/** The agent as DeviceAgentLauncher joins it, with a browser that only counts its starts. */
public class DeviceAgentTest {

    private static final String PRINTER = "PNG Printer";
    /**
     * The counter is static so the anonymous browser and the tests share one count.
     */
    private static final AtomicInteger browserStarts = new AtomicInteger();
    private static String queue;
    private static IDeviceAgentPrintRpc print;

    @BeforeClass
    public static void startAgent() throws Exception {
        TestHome.startBroker();
        CoreBootstrap.startMultiApp("DeviceAgent", "test");
        queue = Names.DeviceNames.deviceAgentName("device-01", "test");
        Injector injector = agent();
        ClientIdentity identity = injector.getInstance(ClientIdentity.class);
        // A random number below 999999 is appended to the client id, giving each run its own
        // connection name.
        identity.setConnectionName(identity.getClientId() + "-" + ThreadLocalRandom.current().nextInt(0, 999999));
        HqLogSender rpc = injector.getInstance(HqLogSender.class);
        rpc.getRpcServer().setStrategy(RetryStrategy.FailFast);
        // Both interfaces are served on one queue, so agent calls and print calls reach this same
        // process.
        rpc.startOrRegister(true, queue, IDeviceAgentRpc.class, IDeviceAgentPrintRpc.class);
        // Every print call on this proxy waits up to RpcProvider's default one minute for its
        // reply.
        print = injector.getInstance(RpcProvider.class).getRpc(IDeviceAgentPrintRpc.class, queue);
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
        // Only the BrowserController binding of DeviceModule is replaced. The rest of the agent is
        // wired as usual, and ServiceLocator comes from a second module.
        return Guice.createInjector(
                Modules.override(new DeviceModule()).with(b -> b.bind(BrowserController.class).toInstance(browser)),
                b -> b.bind(ServiceLocator.class).to(ServiceLocatorImpl.class));
    }

    @Test
    public void secondAgentOfTheSessionAsksTheFirstToLaunchAndEndsWithTwo() throws Exception {
        // The count is taken before the child starts, so only browser starts it causes are
        // measured.
        int before = browserStarts.get();
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java"));
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        // The child runs the same java binary, JVM arguments and class path as this test, with
        // AppDevice as its main class.
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), AppDevice.class.getName(), "-interactive"));
        ProcessBuilder second = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File(TestHome.HOME, "second-agent.out"));
        // The child sees the same session name as the first agent, which is what makes it find
        // that agent.
        second.environment().put("SESSIONNAME", "test");

        Process process = second.start();

        // waitFor returns false if the child is still alive after 60 seconds.
        assertTrue("the second agent is still running", process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(2, process.exitValue());
        // Exactly one more start: the first agent launched its browser once for the second.
        assertEquals(before + 1, browserStarts.get());
    }

    @Test
    public void xhtmlWithImageAndHandwrittenTextIsPrintedOnTheTray() throws Exception {
        // A new TYPE_INT_RGB image has every pixel zero, so it is a black 40×40 square without any
        // drawing.
        BufferedImage black = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(black, "png", png);
        String xhtml = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>"
                + "<img src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"/>"
                + "<p style=\"font-family: Handwritten; font-size: 24pt\">Ciao</p></body></html>";
        // A tray destination is "id:" followed by the MediaTray value, the same form
        // getAvailablePrinters gives as a tray's name.
        String tray = "id:" + MediaTray.TOP.getValue();

        File page = printed("xhtml", () -> print.printXhtml(new XHTMLDocument("ricevuta", xhtml),
                configuration(new JobDestinationOnTray(PRINTER, tray))));

        // The page file's name carries the tray's word, here top.
        assertTrue(page.getName(), page.getName().contains("top"));
        List<Rectangle> areas = inkedAreas(ImageIO.read(page));
        // The page has 2 pixels a point, so the 40 pixel image is an 80 pixel black square.
        Rectangle image = areas.get(0);
        // The check allows 2 pixels either way for scaling at the edges.
        assertTrue("no image at the top: " + image, Math.abs(image.width - 80) <= 2 && Math.abs(image.height - 80) <= 2);
        assertTrue("no text below the image", areas.size() > 1);
        Rectangle text = areas.get(1);
        // All bands below the image are joined into one rectangle, so text that splits into
        // several bands still gives one width.
        areas.subList(2, areas.size()).forEach(text::add);
        // "Ciao" in Handwritten at 24 points is about 51 pixels wide, in the default font 100.
        assertEquals("width of the Handwritten text", 51, text.width, 10);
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
            // Text goes at 100, 600 points from the bottom left of the page, so the page has ink
            // that printed can find.
            content.moveTextPositionByAmount(100, 600);
            content.drawString("PDF");
            content.endText();
            content.close();
            document.save(pdf);
        }

        // printed asserts that the first page has ink, and the returned file is not needed here.
        printed("pdf", () -> print.printPdf(pdf.toByteArray(), configuration(new JobDestinationOnPrinter(PRINTER))));
    }

    @Test
    public void jasperReportIsPrinted() throws Exception {
        JasperPrint report = new JasperPrint();
        report.setName("report");
        report.setPageWidth(595);
        report.setPageHeight(842);
        // An opaque black 200×100 box at 50, 50 on a 595×842 page gives the printed page a dark
        // area.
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

        // Expected order is top then bottom. Each entry is the tray's name, which is the "id:"
        // destination string, followed by its id, the word seen in page names.
        assertEquals(List.of("id:" + MediaTray.TOP.getValue() + " top", "id:" + MediaTray.BOTTOM.getValue() + " bottom"), trays);
    }

    private static PrinterJobConfiguration configuration(print.api.IJobDestination destination) {
        // Every job is A4, portrait.
        return new PrinterJobConfiguration(destination, StandardPageGeometry.A4(), LegacyXhtmlAttributes.A4, PageOrientation.PORTRAIT);
    }

    interface Job {
        /**
         * Job lets the print lambdas throw checked exceptions that a Runnable could not.
         */
        void run() throws Exception;
    }

    /** Prints into an emptied folder of its own and returns the first page, which must not be blank. */
    private static synchronized File printed(String folder, Job job) throws Exception {
        File dir = new File(TestHome.HOME, "printed/" + folder);
        // The folder is emptied first, so any page found is from this job alone.
        FileUtils.deleteDirectory(dir);
        // The property is JVM-wide, which is why printed is synchronized: two jobs at once would
        // share one folder.
        System.setProperty("stubprinter.dir", dir.getPath());
        job.run();
        // listFiles gives null if the folder was never created, meaning nothing was printed, and
        // the next assert covers that as well.
        File[] pages = dir.listFiles();
        assertTrue(folder + " printed no page", pages != null && pages.length > 0);
        assertTrue(folder + " page is blank", !inkedAreas(ImageIO.read(pages[0])).isEmpty());
        return pages[0];
    }

    /** The bounds of each band of rows that have dark pixels, from the top of the page down. */
    private static List<Rectangle> inkedAreas(BufferedImage image) {
        List<Rectangle> areas = new ArrayList<>();
        boolean inked = false;
        for (int y = 0; y < image.getHeight(); y++) {
            boolean rowInked = false;
            for (int x = 0; x < image.getWidth(); x++) {
                // The low byte is the blue channel, and below 128 counts as dark: black (0x000000)
                // gives 0, white gives 255.
                if ((image.getRGB(x, y) & 0xff) < 128) {
                    // A new area starts at the first dark pixel of a row that follows a blank row.
                    // Dark rows 10 and 11, a blank row 12 and a dark row 13 give two areas.
                    if (!inked && !rowInked) {
                        areas.add(new Rectangle(x, y, 1, 1));
                    }
                    // Adding the pixel's far corner makes the rectangle cover the pixel itself:
                    // starting at x 5 and reaching x 84 gives width 80.
                    areas.get(areas.size() - 1).add(x + 1, y + 1);
                    rowInked = true;
                }
            }
            // A blank row sets inked to false, so the next dark pixel opens a new area.
            inked = rowInked;
        }
        return areas;
    }
}
