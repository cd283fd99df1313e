/*
 * Attaches a Java agent jar to the running JVM through the attach API, using reflection for
 * VirtualMachine so that the class can be found at run time. attachAgent first resolves that
 * class, and tools.jar is added to the class path when needed. It then finds this process's id and
 * calls attach, loadAgent and detach in that order. Errors from the attach steps are logged;
 * errors in finding the class reach the caller.
 */
package javaagent;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavaAgentLoader {

    private Class virtualMachineClass;

    public void attachAgent(String pathToAgentJar, String params) {
        final Logger log = LoggerFactory.getLogger(getClass());
        // This runs outside the try, so a missing tools.jar propagates to the caller instead of
        // being logged.
        loadVirtualMachineClass();

        try {
            String nameOfRunningVM = ManagementFactory.getRuntimeMXBean().getName();
            // The runtime name has the form "pid@host"; for example "1234@myhost" gives "1234". A
            // name without '@' makes indexOf return -1 and substring throw, which the catch below
            // logs.
            String pid = nameOfRunningVM.substring(0, nameOfRunningVM.indexOf('@'));
            Object vm = invokeReflective(virtualMachineClass, null, "attach", new Class[]{String.class}, pid);
            log.info("Loading javaagent params [{}] jar [{}]", params, pathToAgentJar);
            invokeReflective(virtualMachineClass, vm, "loadAgent", new Class[]{String.class, String.class}, pathToAgentJar, params);
            invokeReflective(virtualMachineClass, vm, "detach", new Class[]{});
        } catch (Exception ex) {
            log.error("", ex);
        }
    }

    /**
     * getDeclaredMethod finds only methods declared on that exact class. The instance is null for
     * the static attach call.
     */
    private Object invokeReflective(Class clas, Object instance, String methodName, Class<?>[] argsType, Object... args) {
        try {
            Method method = clas.getDeclaredMethod(methodName, argsType);
            return method.invoke(instance, args);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void loadVirtualMachineClass() {
        try {
            virtualMachineClass = Class.forName("com.sun.tools.attach.VirtualMachine");
        } catch (ClassNotFoundException e) {
            // Looks for tools.jar relative to the parent of java.home. For example, java.home
            // "/opt/jdk/jre" resolves to "/opt/jdk/lib/tools.jar".
            String toolsJar = Paths.get(System.getProperty("java.home"))
                    .resolve("../lib/tools.jar").normalize().toString();
            if (!new File(toolsJar).exists()) {
                throw new RuntimeException("Jar not found: " + toolsJar);
            }
            ClassPathLoader.addToClassPath(toolsJar);
            try {
                // The second lookup succeeds only if adding the jar made the class visible to
                // Class.forName.
                virtualMachineClass = Class.forName("com.sun.tools.attach.VirtualMachine");
            } catch (ClassNotFoundException e1) {
                throw new RuntimeException(e1);
            }
        }
    }
}
