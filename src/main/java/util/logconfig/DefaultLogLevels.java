/*
 * The implementation that CoreModule binds to LogLevels.
 */
package util.logconfig;

public class DefaultLogLevels implements LogLevels {
}
