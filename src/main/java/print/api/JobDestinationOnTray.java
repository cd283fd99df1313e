/*
 * Destination that names both a printer and a tray. Both select flags are true, and both getters
 * return the constructor's arguments exactly as given, null included, with no checks.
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
public class JobDestinationOnTray implements IJobDestination {
    private final String printerName;
    private final String trayName;

    public JobDestinationOnTray(String printerName, String trayName) {
        this.printerName = printerName;
        this.trayName = trayName;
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
        return true;
    }

    @Override
    public String getTrayName() {
        return trayName;
    }
}
