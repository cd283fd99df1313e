/*
 * Uses the test class itself as the agent. The test writes an agent jar whose manifest names this
 * class, configures the starter with that jar and a parameter string, and checks that two start
 * calls run agentmain once with those parameters.
 */
package javaagent;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

import core.PropertyFile;

public class JavaAgentStarterTest {

	static final List<String> agentRuns = new CopyOnWriteArrayList<>();

	public static void agentmain(String params) {
		agentRuns.add(params);
	}

	@Test
	public void attachesTheConfiguredAgentOnce() throws Exception {
		File jar = new File("target/test-agent.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		manifest.getMainAttributes().putValue("Agent-Class", JavaAgentStarterTest.class.getName());
		// The jar holds only the manifest, so the agent class must come from the test classpath.
		new JarOutputStream(new FileOutputStream(jar), manifest).close();
		File properties = new File("target/javaagent/app.properties");
		properties.getParentFile().mkdirs();
		Files.write(properties.toPath(), Arrays.asList("java.agent.jar.path=" + jar.getPath(), "java.agent.params=trace=on"));
		JavaAgentStarter starter = new JavaAgentStarter(new PropertyFile(properties), new JavaAgentLoader());

		starter.start();
		starter.start();

		assertEquals(Arrays.asList("trace=on"), agentRuns);
	}
}
