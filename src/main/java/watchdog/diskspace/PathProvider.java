/*
 * Gives the path whose disk CheckFreeSpaceJob watches; the caller hands it in.
 */
package watchdog.diskspace;

public interface PathProvider {

    String getPath();
}
