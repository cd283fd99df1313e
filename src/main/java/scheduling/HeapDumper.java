/*
 * Makes the JVM write a heap dump into the LOG directory when it runs out of memory.
 */
package scheduling;

import com.sun.management.HotSpotDiagnosticMXBean;

import core.AppIdentity;

import java.io.File;
import java.lang.management.ManagementFactory;

import location.AppDirectory;
import location.AppLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeapDumper {

    private static final Logger log = LoggerFactory.getLogger(HeapDumper.class);

    private final AppLocation location;
    private final AppIdentity identity;

    public HeapDumper(AppLocation location, AppIdentity identity) {
        this.location = location;
        this.identity = identity;
    }

    public void prepareJvmDump() {
        try {
            // Only a JVM that offers the HotSpot diagnostic bean supports this, and any failure
            // here is only logged.
            HotSpotDiagnosticMXBean bean = ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class);
            // The dump is named after the app, so an app named Core writes Core.hprof in its LOG
            // directory.
            File dump = new File(location.directory(AppDirectory.LOG), identity.getAppName() + ".hprof");
            // The path is set before the flag is switched on, so no out-of-memory dump can go to
            // the default location.
            bean.setVMOption("HeapDumpPath", dump.getAbsolutePath());
            bean.setVMOption("HeapDumpOnOutOfMemoryError", "true");
        } catch (Exception ex) {
            // The exception is caught so a missing dump setup never stops startup.
            log.error("Could not prepare the heap dump", ex);
        }
    }
}
