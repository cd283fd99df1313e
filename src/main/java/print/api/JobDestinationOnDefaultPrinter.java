/*
 * Destination that leaves both printer and tray unchosen. Both select flags are false and both
 * name getters throw RuntimeException, so callers must check the flags before asking for a name.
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
public class JobDestinationOnDefaultPrinter implements IJobDestination {
    @Override
    public boolean shouldSelectPrinter() {
        return false;
    }

    @Override
    public String getPrinterName() {
        throw new RuntimeException("This is the default printer");
    }

    @Override
    public boolean shouldSelectTray() {
        return false;
    }

    @Override
    public String getTrayName() {
        throw new RuntimeException("This is the default printer");
    }
}
