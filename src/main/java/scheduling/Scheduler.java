/*
 * Bound by CoreModule; nothing in this program calls it yet.
 */
package scheduling;

public interface Scheduler {
}
