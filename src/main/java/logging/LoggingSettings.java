/*
 * Bound by CoreModule; nothing in this program calls it yet.
 */
package logging;

public interface LoggingSettings {
}
