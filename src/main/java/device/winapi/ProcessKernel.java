/*
 * The kernel32 function that turns a process handle into its id; JNA binds it by name.
 */
package device.winapi;

import com.sun.jna.Library;
import com.sun.jna.Native;

public interface ProcessKernel extends Library {

    ProcessKernel INSTANCE = Native.load("kernel32", ProcessKernel.class);

    int GetProcessId(KernelBase.ProcessHandle process);
}
