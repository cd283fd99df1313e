/*
 * Describes where a print job goes: whether a specific printer and tray must be chosen, and their
 * names in that case.
 */
package print.api;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepClassMembers
@KeepClassMemberNames
@KeepName
public interface IJobDestination {
    boolean shouldSelectPrinter();
    String getPrinterName();
    boolean shouldSelectTray();
    String getTrayName();
}
