/*
 * The running application's name within its codebase.
 */
package core;

import location.AppCodebase;

public class AppIdentity implements AppInfo {

    /**
     * Set by CoreBootstrap and bound as AppInfo by CoreModule.
     */
    public static AppIdentity current;

    private final AppCodebase codebase;
    private final String appName;

    public AppIdentity(AppCodebase codebase, String appName) {
        this.codebase = codebase;
        this.appName = appName;
    }

    @Override
    public String getAppName() {
        return appName;
    }
}
