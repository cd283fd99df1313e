package naming;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import naming.Names.DefaultServerNames;
import naming.Names.DeviceNames;

public class NamesTest {

	@Test
	public void deviceNamesHangOffTheCoreId() {
		assertEquals("c1.deviceSystem", DeviceNames.deviceSystemName("c1"));
		assertEquals("c1.deviceAgentS1", DeviceNames.deviceAgentName("c1", "S1"));
	}

	@Test
	public void updaterNamesArePrefixedWithTheParentBroker() {
		assertEquals("b1.c1.updater-client", DefaultServerNames.INSTANCE.updaterName("c1", "b1"));
		assertEquals("b1.updsever-store", DefaultServerNames.INSTANCE.updaterStoreName("b1"));
	}
}
