/*
 * The build's version as the codebase's jar manifest states it.
 */
package common;

import location.AppCodebase;

public class DefaultRevisionInfo implements RevisionInfo {

    @Override
    public String getRevision() {
        return new AppCodebase().version();
    }
}
