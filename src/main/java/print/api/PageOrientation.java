/*
 * The two page orientations, portrait and landscape, that a job configuration can carry.
 */
package print.api;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepName
@KeepClassMembers
@KeepClassMemberNames
public enum PageOrientation {
    PORTRAIT, LANDSCAPE
}
