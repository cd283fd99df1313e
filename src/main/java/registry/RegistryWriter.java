/*
 * Records the application's revision string in the Windows registry under HKEY_LOCAL_MACHINE. It
 * creates the key first and then writes one string value into it, taking the revision from the
 * injected RevisionInfo.
 */
package registry;

import common.RevisionInfo;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistryWriter {

    private static final Logger logger = LoggerFactory.getLogger(RegistryWriter.class);

    private final RevisionInfo revisionInfo;

    @Inject
    public RegistryWriter(RevisionInfo revisionInfo) {
        this.revisionInfo = revisionInfo;
    }

    public void register() {
        try {
            logger.info("starting");
            Advapi32Util.registryCreateKey(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\LISIT\\SISS\\ID\\CC_0");
            Advapi32Util.registrySetStringValue(WinReg.HKEY_LOCAL_MACHINE, "SOFTWARE\\LISIT\\SISS\\ID\\CC_0", "Camilla", revisionInfo.getRevision());
            logger.info("end");
        } catch (Exception | LinkageError ex) {
            // Any failure from either registry call, including the missing Advapi32 library off
            // Windows, is logged and swallowed, so register never throws to its caller.
            logger.error("", ex);
        }
    }

}
