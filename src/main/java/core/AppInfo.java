/*
 * Names the running application.
 */
package core;

public interface AppInfo {

    String getAppName();
}
