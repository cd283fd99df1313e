/*
 * The implementation that CoreModule binds to LogSetup.
 */
package util.logconfig;

public class DefaultLogSetup implements LogSetup {
}
