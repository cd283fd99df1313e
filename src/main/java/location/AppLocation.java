/*
 * Resolves the folders of an installation.
 */
package location;

import java.io.File;

public interface AppLocation {

    File directory(AppDirectory directory);

    String getPath(AppDirectory directory);
}
