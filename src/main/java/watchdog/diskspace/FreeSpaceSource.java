/*
 * Gives the number of free bytes on a disk.
 */
package watchdog.diskspace;

public interface FreeSpaceSource {

    long getFreeBytes();
}
