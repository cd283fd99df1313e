/*
 * Bound by CoreModule; nothing in this program calls it yet.
 */
package polling;

public interface Poller {
}
