/*
 * The bytes this JVM may still write on the disk of a path; 0 for a path that does not exist.
 */
package watchdog.diskspace;

import java.io.File;

public class FileFreeSpaceSource implements FreeSpaceSource {

    private final File path;

    public FileFreeSpaceSource(File path) {
        this.path = path;
    }

    @Override
    public long getFreeBytes() {
        return path.getUsableSpace();
    }
}
