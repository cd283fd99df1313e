/*
 * Key-value configuration access: lookup by name, lookup with a default, lookup as a boolean, the
 * whole file as raw text, and writing values; PropertyFile is its file-backed form.
 */
package core;

import java.util.Properties;

public interface PropertyStore {

    String getProperty(String name);

    void setProperty(String name, String value);

    String getPropertyOrDefault(String name, String defaultValue);

    Properties getProperties();

    String readText();

    void writeText(String properties);

    boolean getBoolean(String name, boolean defaultValue);
}
