/*
 * Builds JMS client ids from the core id, the app name and a per-process instance number, unless a
 * connection name has been set.
 */
package rpc2.jms;

import core.AppInfo;
import core.CoreState;

import javax.inject.Inject;

public class ClientIdGenerator implements ClientIdentity {

	private static int counter;
	private final CoreState core;
	private final AppInfo appInfo;
	private final int instanceNumber;
	private String connectionName;

	@Inject
	public ClientIdGenerator(CoreState core, AppInfo appInfo) {
		this.core = core;
		this.appInfo = appInfo;
		this.instanceNumber = nextInstanceNumber();
	}

	@Override
	public String getClientId() {
		if (connectionName != null) {
			return connectionName;
		}
		return String.format("CID_%s_%s_%d", 
				core.getCoreId(), 
				appInfo.getAppName(), 
				instanceNumber);
	}

	@Override
	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	@Override
	public String getCoreName() {
		return core.getCoreId();
	}

	@Override
	public String getInstanceName() {
		return core.getUid();
	}

	/**
	 * Synchronized on the class, so concurrent constructions get distinct numbers starting at 1.
	 * For core C1 and app A, the second instance gives CID_C1_A_2.
	 */
	private static synchronized int nextInstanceNumber() {
		return ++counter;
	}
}
