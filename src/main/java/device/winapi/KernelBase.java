/*
 * Windows kernel types used through JNA.
 */
package device.winapi;

import com.sun.jna.PointerType;

public class KernelBase {

    /**
     * A Windows process HANDLE.
     */
    public static class ProcessHandle extends PointerType {
    }
}
