/*
 * Adds a jar to the system class loader on Java 8, whose system loader is a URLClassLoader; later
 * Java versions have the attach API built in and give no way to do this.
 */
package javaagent;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class ClassPathLoader {

    public static void addToClassPath(String jar) {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        if (!(loader instanceof URLClassLoader)) {
            throw new UnsupportedOperationException("Cannot add " + jar + " to the class path of this JVM");
        }
        try {
            Method addUrl = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
            addUrl.setAccessible(true);
            addUrl.invoke(loader, new File(jar).toURI().toURL());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
