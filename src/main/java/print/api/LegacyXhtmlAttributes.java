/*
 * Two-value setting whose only data is a flag: A4 maps to false and A5 to true, and isA5 reads it
 * back.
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
public enum LegacyXhtmlAttributes {
    A4(false), A5(true);

    private final boolean a5;

    LegacyXhtmlAttributes(boolean a5) {
        this.a5 = a5;
    }

    public boolean isA5() {
        return a5;
    }
}
