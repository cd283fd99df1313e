/*
 * The implementation that CoreModule binds to Timer.
 */
package polling;

public class SystemTimer implements Timer {
}
