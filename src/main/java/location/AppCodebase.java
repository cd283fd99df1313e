/*
 * The folder that holds the running code: the jar's folder, or the class folder when the classes
 * are not packed in a jar. version is the Implementation-Version of the jar's manifest, "dev"
 * without one.
 */
package location;

import app.Codebase;

import java.io.File;
import java.net.URISyntaxException;

public class AppCodebase implements Codebase, AppConfig {

    /**
     * Set by CoreBootstrap.
     */
    public static AppCodebase current;

    private final File folder;

    public AppCodebase() {
        try {
            File code = new File(AppCodebase.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            folder = code.isFile() ? code.getParentFile() : code;
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public File getFolder() {
        return folder;
    }

    public String version() {
        String version = AppCodebase.class.getPackage().getImplementationVersion();
        return version == null ? "dev" : version;
    }
}
