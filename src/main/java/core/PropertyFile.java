/*
 * Reads and writes a Java properties file with no caching. Each getter reloads the whole file, and
 * each setProperty loads, changes and rewrites it. The file and its parent directories are created
 * on first use. A static lock serialises these loads and rewrites.
 */
package core;

import common.StringChecks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

public class PropertyFile implements PropertyStore {

    /**
     * Static, so every PropertyFile, CoreProperties included, shares this one lock even when the
     * instances use different files.
     */
    static Object lock = new Object();
    /**
     * Global config store set by CoreBootstrap and bound as PropertyStore by CoreModule.
     */
    public static PropertyStore instance;
    private final File file;

    public PropertyFile(File propFile) {

        file = propFile;
    }

    private void loadInto(Properties prop, File propFile) throws IOException {

        try (FileInputStream input = new FileInputStream(propFile)) {
            prop.load(input);
        }
    }

    @Override
    public String getProperty(String name) {

        return getProperties().getProperty(name);
    }

    @Override
    public Properties getProperties() {
        Properties prop;
        synchronized (lock) {
            try {
                ensureFileExists();
                prop = new Properties();
                // A fresh Properties object is built per call, so callers get a snapshot, and
                // changing it never writes to the file.
                loadInto(prop, file);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return prop;
    }

    @Override
    public String readText() {

        try {
            // Reads the raw text in the platform default charset; unlike getProperties it does not
            // create a missing file, so a missing file ends in a RuntimeException.
            return FileUtils.readFileToString(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void writeText(String properties) {

        try {
            FileUtils.writeStringToFile(file, properties);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean getBoolean(String name, boolean defaultValue) {

        String value = getPropertyOrDefault(name, null);
        if (StringChecks.isEmpty(value))
            return defaultValue;
        // Only the exact string "1" counts as true: "true" or "yes" yield false, while a missing
        // or empty value yields the default.
        return "1".equals(value);
    }

    @Override
    public void setProperty(String name, String value) {

        synchronized (lock) {
            try {
                Properties prop = new Properties();
                ensureFileExists();
                loadInto(prop, file);
                // A null value deletes the key instead of storing it, because Properties cannot
                // hold null values.
                if (value == null) {
                    prop.remove(name);
                } else {
                    prop.setProperty(name, value);
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The whole file is rewritten from the loaded map, so comments and the order of
                    // keys are not kept.
                    prop.store(out, "");
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void ensureFileExists() throws IOException {

        // Both creation failures raise IOException, which the callers wrap in RuntimeException.
        if (file.exists()) {
            return;
        }
        File dir = file.getParentFile();
        if (!dir.exists()) {
            boolean directoryCreated = dir.mkdirs();
            if (!directoryCreated) {
                throw new IOException("Could not create parent directory " + dir);
            }
        }
        boolean propFileCreated = file.createNewFile();
        if (!propFileCreated) {
            throw new IOException("Could not create property file " + file);
        }
    }

    @Override
    public String getPropertyOrDefault(String name, String defaultValue) {

        String value = getProperty(name);
        if (value != null)
            return value;
        return defaultValue;
    }
}
