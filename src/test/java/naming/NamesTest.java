/*
 * Checks that device queue names are the core id, a dot and a fixed suffix, with the second
 * argument appended for agents.
 */
package naming;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import naming.Names.DeviceNames;

public class NamesTest {

	@Test
	public void deviceNamesHangOffTheCoreId() {
		assertEquals("c1.deviceSystem", DeviceNames.deviceSystemName("c1"));
		assertEquals("c1.deviceAgentS1", DeviceNames.deviceAgentName("c1", "S1"));
	}
}
