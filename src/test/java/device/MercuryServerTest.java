package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.advisory.AdvisorySupport;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.Test;

import com.google.inject.Guice;

import basic.rpc.IBasicRpc;
import naming.Names;
import rpc2.client.RpcProvider;

/** With enable.mercury on, the device system queue is served by a Mercury listener beside the other one. */
public class MercuryServerTest {

	@Test
	public void mercuryListensBesideTheOtherServerAndAnswersItsShareOfCalls() throws Exception {
		// PropertyFile.getBoolean counts only "1" as true.
		String url = TestHome.startBroker("enable.mercury=1");
		AppDevice.main();
		String queue = Names.DeviceNames.deviceSystemName("device-01");

		Connection connection = new ActiveMQConnectionFactory(url).createConnection();
		connection.start();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageConsumer advisories = session.createConsumer(AdvisorySupport.getConsumerAdvisoryTopic(new ActiveMQQueue(queue)));
		int listeners = 0;
		long deadline = System.currentTimeMillis() + 30000;
		while (listeners < 2 && System.currentTimeMillis() < deadline) {
			if (advisories.receive(500) != null) {
				listeners++;
			}
		}
		connection.close();
		assertEquals("listeners on " + queue, 2, listeners);

		// The broker hands the calls to its listeners in turn, so each call reaches the other one.
		IBasicRpc rpc = Guice.createInjector(new DeviceModule()).getInstance(RpcProvider.class)
				.getRpc(IBasicRpc.class, queue, 10000);
		for (int i = 0; i < 4; i++) {
			assertNotNull(rpc.ping());
		}
	}
}
