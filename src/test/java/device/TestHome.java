package device;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.activemq.broker.BrokerService;

import stubs.BrokerStandIn;

/**
 * The home that the tests' codebase (target/classes) belongs to: target/, with core/core.properties
 * pointing at an embedded broker on a free port of this machine.
 */
public final class TestHome {

    public static final File HOME = new File("target");

    public static String startBroker(String... coreLines) throws Exception {
        BrokerService broker = BrokerStandIn.start("tcp://127.0.0.1:0");
        String url = broker.getTransportConnectors().get(0).getPublishableConnectString();
        List<String> lines = new ArrayList<>(Arrays.asList("status=REGISTERED", "id=device-01", "brokerUrl=" + url));
        lines.addAll(Arrays.asList(coreLines));
        write("core/core.properties", lines.toArray(new String[0]));
        return url;
    }

    public static File write(String path, String... lines) throws IOException {
        File file = new File(HOME, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }
}
