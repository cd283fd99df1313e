/*
 * The implementation that CoreModule binds to RunInfo.
 */
package polling;

public class DefaultRunInfo implements RunInfo {
}
