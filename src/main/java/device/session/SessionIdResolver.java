/*
 * Produces a string naming the Windows session the current process runs in. It prefers the numeric
 * session id obtained from kernel32 through JNA. If that lookup throws or gives an empty result,
 * it falls back to the SESSIONNAME environment variable, with each character that is neither a
 * letter nor a digit replaced by an underscore. getInstance hands out a lazily created shared
 * instance, and getSessionName is the method that runs this lookup.
 */
package device.session;

import common.StringChecks;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;

public class SessionIdResolver {

	static SessionIdResolver instance;

	protected SessionIdResolver() {

	}

	public static SessionIdResolver getInstance() {
		if (instance == null) {
			instance = new SessionIdResolver();
		}
		return instance;

	}

	public String getSessionName() {
		String result = null;
		try {
			result = querySessionId();
		} catch (Exception | UnsatisfiedLinkError e) {
		}
		// An empty result, whether from a failed native call or a swallowed exception, selects the
		// environment fallback.
		if (StringChecks.isEmpty(result)) {
			result = getSanitizedSessionName();
		}
		return result;
	}

	private String querySessionId() {
		Kernel32Library lib = Native.loadLibrary("kernel32", Kernel32Library.class);
		IntByReference pSessionId = new IntByReference();
		if (lib.ProcessIdToSessionId(lib.GetCurrentProcessId(), pSessionId)) {
			// The id becomes its decimal text, so session 1 yields "1".
			return "" + pSessionId.getValue();
		} else {
			return null;
		}
	}

	private String getSanitizedSessionName() {
		String envSessionName = System.getenv("SESSIONNAME");
		if (StringChecks.isEmpty(envSessionName)) {
			return "not_available";
		} else {
			StringBuffer result = new StringBuffer();
			for (char ch : envSessionName.toCharArray()) {
				// Example: "RDP-Tcp#0" becomes "RDP_Tcp_0".
				if (!Character.isLetter(ch) && !Character.isDigit(ch)) {
					result.append("_");
				} else {
					result.append(ch);
				}
			}
			return result.toString();
		}
	}

	/**
	 * JNA binds each method here to the kernel32 export with the same name, so these member names
	 * must stay spelled exactly as the native functions.
	 */
	@KeepClassMemberNames
	@KeepClassMembers
	public static interface Kernel32Library extends WinNT {

		int GetCurrentProcessId();

		boolean ProcessIdToSessionId(int prc, IntByReference session);

		// WTSGetActiveConsoleSessionId retrieves the Terminal Services session identifier of the console session. The console session is the session that is connected
		// to the physical console.
		int WTSGetActiveConsoleSessionId();

	}
}
