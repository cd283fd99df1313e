/*
 * Bound by CoreModule; nothing in this program calls it yet.
 */
package util.logconfig;

public interface LogLevels {
}
