/*
 * The installation's folders: the home is the parent of the codebase folder and holds conf, log,
 * core and apps; CODEBASE is the codebase folder itself. initialize creates the folders that are
 * missing.
 */
package location;

import java.io.File;

public class DefaultAppLocation implements AppLocation {

    /**
     * Set by CoreBootstrap and bound as AppLocation by CoreModule.
     */
    public static DefaultAppLocation current;

    private final AppCodebase codebase;

    public DefaultAppLocation(AppCodebase codebase) {
        this.codebase = codebase;
    }

    @Override
    public File directory(AppDirectory directory) {
        File home = codebase.getFolder().getParentFile();
        switch (directory) {
            case CONFIGURATIONS:
                return new File(home, "conf");
            case LOG:
                return new File(home, "log");
            case CORE:
                return new File(home, "core");
            case APPS:
                return new File(home, "apps");
            default:
                return codebase.getFolder();
        }
    }

    @Override
    public String getPath(AppDirectory directory) {
        return directory(directory).getPath();
    }

    public void initialize() {
        for (AppDirectory directory : AppDirectory.values()) {
            directory(directory).mkdirs();
        }
    }
}
