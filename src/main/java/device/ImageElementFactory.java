/*
 * Resolves img elements for the XHTML renderer by loading images with ImageIO, and accepts base64
 * data URIs as well as absolute URLs. replaceImage reads the source and loadImage picks inline
 * decoding or a URL read. A missing source or a failed load ends in the renderer's irreplaceable
 * placeholder, sized to the CSS box.
 */
package device;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Element;
import org.xhtmlrenderer.extend.ReplacedElement;
import org.xhtmlrenderer.extend.UserAgentCallback;
import org.xhtmlrenderer.layout.LayoutContext;
import org.xhtmlrenderer.swing.ImageReplacedElement;
import org.xhtmlrenderer.swing.SwingReplacedElementFactory;
import org.xhtmlrenderer.util.XRLog;

public class ImageElementFactory extends SwingReplacedElementFactory {

    @Override
    protected ReplacedElement replaceImage(UserAgentCallback uac, LayoutContext context, Element elem, int cssWidth, int cssHeight) {
        ReplacedElement element;
        Image img = null;
        String imageSrc = context.getNamespaceHandler().getImageSourceURI(elem);
        if (imageSrc != null && imageSrc.length() != 0) {

            img = loadImage(uac, imageSrc);

            if (img != null) {
                // A CSS size of -1 means unspecified, and each side falls back to the image's own
                // size on its own: cssWidth -1 and cssHeight 50 on a 200x100 image give 200x50,
                // with no aspect scaling.
                int width = cssWidth;
                int height = cssHeight;

                if (img instanceof BufferedImage) {
                    BufferedImage bi = (BufferedImage) img;
                    if (width == -1)
                        width = bi.getWidth();

                    if (height == -1)
                        height = bi.getHeight();
                }
                element = new ImageReplacedElement(img, width, height);

            } else
                element = newIrreplaceableImageElement(cssWidth, cssHeight);

        } else {
            XRLog.layout(Level.WARNING, "No source provided for img element.");
            element = newIrreplaceableImageElement(cssWidth, cssHeight);
        }

        return element;
    }


    private Image loadImage(UserAgentCallback uac, String imageSrc) {
        Image img;
        // Only sources with the data:image/ prefix are decoded inline. Anything else must parse as
        // an absolute URL, so a relative path like img/a.png throws MalformedURLException and
        // yields null.
        if (imageSrc.startsWith("data:image/"))
            img = decodeDataImage(imageSrc);
        else
            try {
                img = ImageIO.read(new URL(imageSrc));
            } catch (MalformedURLException e) {
                return null;
            } catch (IOException e) {
                return null;
            }
        return img;
    }


    private BufferedImage decodeDataImage(String imageSrc) {
        // Everything after the first base64, marker is the payload, so data:image/png;base64,XYZ
        // decodes XYZ; ImageIO detects the format from the bytes.
        String b64encoded = imageSrc.substring(imageSrc.indexOf("base64,") + "base64,".length(), imageSrc.length());

        byte[] decodedBytes = Base64.decodeBase64(b64encoded);

        BufferedImage img = null;
        try {
            // ImageIO.read returns null when no installed reader recognises the bytes, and
            // replaceImage also turns that into a placeholder.
            img = ImageIO.read(new ByteArrayInputStream(decodedBytes));
        } catch (IOException e) {
            return null;
        }
        return img;
    }
}
