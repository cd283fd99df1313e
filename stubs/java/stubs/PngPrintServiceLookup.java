/*
 * Stand-in for the site's printer: one javax.print service, "PNG Printer", with two trays (top and
 * bottom) and A4/A5 paper. It takes Pageable and Printable jobs and writes each printed page as a
 * PNG at 144 dpi into the folder named by the system property stubprinter.dir ("printed" by
 * default), named <job>-<tray>-<job number>-p<page>.png.
 */
package stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

public class PngPrintServiceLookup extends PrintServiceLookup {

    public static final String NAME = "PNG Printer";

    private static final PrintService service = new PngPrintService();

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        PrinterName name = attributes == null ? null : (PrinterName) attributes.get(PrinterName.class);
        if ((flavor != null && !service.isDocFlavorSupported(flavor)) || (name != null && !NAME.equals(name.getValue()))) {
            return new PrintService[0];
        }
        return new PrintService[]{service};
    }

    @Override
    public PrintService[] getPrintServices() {
        return new PrintService[]{service};
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return service;
    }

    static class PngPrintService implements PrintService {

        private static final DocFlavor[] FLAVORS = {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
        private static final Media[] MEDIA = {MediaSizeName.ISO_A4, MediaSizeName.ISO_A5, MediaTray.TOP, MediaTray.BOTTOM};
        private static final Class<?>[] CATEGORIES = {Media.class, Copies.class, JobName.class, OrientationRequested.class};
        private static final AtomicInteger jobs = new AtomicInteger();

        @Override
        public String getName() {
            return NAME;
        }

        @Override
        public DocPrintJob createPrintJob() {
            return new PngPrintJob(this);
        }

        @Override
        public PrintServiceAttributeSet getAttributes() {
            PrintServiceAttributeSet attributes = new HashPrintServiceAttributeSet();
            attributes.add(new PrinterName(NAME, null));
            attributes.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
            return attributes;
        }

        @Override
        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
            return category.cast(getAttributes().get(category));
        }

        @Override
        public DocFlavor[] getSupportedDocFlavors() {
            return FLAVORS.clone();
        }

        @Override
        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return Arrays.asList(FLAVORS).contains(flavor);
        }

        @Override
        public Class<?>[] getSupportedAttributeCategories() {
            return CATEGORIES.clone();
        }

        @Override
        public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
            return Arrays.asList(CATEGORIES).contains(category);
        }

        @Override
        public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
            if (category == Media.class) {
                return MediaSizeName.ISO_A4;
            } else if (category == Copies.class) {
                return new Copies(1);
            } else if (category == OrientationRequested.class) {
                return OrientationRequested.PORTRAIT;
            } else if (category == JobName.class) {
                return new JobName("job", null);
            }
            return null;
        }

        @Override
        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
            if (category == Media.class) {
                return MEDIA.clone();
            } else if (category == Copies.class) {
                return new CopiesSupported(1, 99);
            } else if (category == OrientationRequested.class) {
                return new OrientationRequested[]{OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE};
            }
            return null;
        }

        @Override
        public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
            return isAttributeCategorySupported(attribute.getCategory())
                    && (!(attribute instanceof Media) || Arrays.asList(MEDIA).contains(attribute));
        }

        @Override
        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
            // This always returns null, which reports every attribute as supported, even a Media
            // that isAttributeValueSupported rejects; a real service returns the unsupported ones.
            return null;
        }

        @Override
        public ServiceUIFactory getServiceUIFactory() {
            return null;
        }

        @Override
        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        @Override
        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }
    }

    static class PngPrintJob implements DocPrintJob {

        private final PngPrintService service;

        PngPrintJob(PngPrintService service) {
            this.service = service;
        }

        @Override
        public PrintService getPrintService() {
            return service;
        }

        @Override
        public PrintJobAttributeSet getAttributes() {
            // This always returns a new empty set, so the job never reports its name or state,
            // unlike a real print job.
            return new HashPrintJobAttributeSet();
        }

        /**
         * Only JobName and a MediaTray are read from the request, and only for the file name.
         * Copies and OrientationRequested are advertised but ignored. An A4 or A5 MediaSizeName
         * gives "default" in the name and leaves the page size unchanged, and the Doc's own
         * attributes are never read.
         */
        @Override
        public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
            try {
                Object data = doc.getPrintData();
                Pageable pages = data instanceof Pageable ? (Pageable) data : singlePrintable((Printable) data);
                JobName jobName = attributes == null ? null : (JobName) attributes.get(JobName.class);
                Media media = attributes == null ? null : (Media) attributes.get(Media.class);
                String prefix = String.format("%s-%s-%d", jobName == null ? "job" : jobName.getValue(),
                        media instanceof MediaTray ? media : "default", PngPrintService.jobs.incrementAndGet());
                File folder = new File(System.getProperty("stubprinter.dir", "printed"));
                folder.mkdirs();
                int count = pages.getNumberOfPages();
                for (int page = 0; count == Pageable.UNKNOWN_NUMBER_OF_PAGES || page < count; page++) {
                    PageFormat format = pages.getPageFormat(page);
                    BufferedImage image = new BufferedImage((int) format.getWidth() * 2, (int) format.getHeight() * 2, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = image.createGraphics();
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, image.getWidth(), image.getHeight());
                    g.setColor(Color.BLACK);
                    g.scale(2, 2);
                    int result = pages.getPrintable(page).print(g, format, page);
                    g.dispose();
                    if (result == Printable.NO_SUCH_PAGE) {
                        break;
                    }
                    ImageIO.write(image, "png", new File(folder, prefix + "-p" + (page + 1) + ".png"));
                }
            } catch (Exception e) {
                throw new PrintException(e);
            }
        }

        private static Pageable singlePrintable(Printable printable) {
            return new Pageable() {
                public int getNumberOfPages() {
                    return UNKNOWN_NUMBER_OF_PAGES;
                }

                public PageFormat getPageFormat(int page) {
                    // Every page of a lone Printable gets a fresh default PageFormat, whatever
                    // paper was requested.
                    return new PageFormat();
                }

                public Printable getPrintable(int page) {
                    return printable;
                }
            };
        }

        @Override
        public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
        }

        @Override
        public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
        }

        /**
         * Listeners are dropped, so unlike a real print job this one never reports progress,
         * completion or failure.
         */
        @Override
        public void addPrintJobListener(PrintJobListener listener) {
        }

        @Override
        public void removePrintJobListener(PrintJobListener listener) {
        }
    }
}
