/*
 * Writes properties as key=value lines sorted by key, so equal settings give equal text.
 */
package core.logging;

import java.util.Properties;
import java.util.TreeSet;

public class PropertiesFormatter {

    public static String format(Properties properties) {
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(properties.stringPropertyNames())) {
            text.append(key).append('=').append(properties.getProperty(key)).append('\n');
        }
        return text.toString();
    }
}
