/*
 * Destination that names a printer but leaves the tray unchosen. The printer name is returned
 * exactly as given, so callers must check shouldSelectTray before calling getTrayName.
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
public class JobDestinationOnPrinter implements IJobDestination {
    private final String printerName;

    public JobDestinationOnPrinter(String printerName) {
        this.printerName = printerName;
    }

    @Override
    public boolean shouldSelectPrinter() {
        return true;
    }

    @Override
    public String getPrinterName() {
        return printerName;
    }

    @Override
    public boolean shouldSelectTray() {
        return false;
    }

    @Override
    public String getTrayName() {
        // Reached only if the caller ignores shouldSelectTray returning false.
        throw new RuntimeException("Automatically choose printer");
    }
}
