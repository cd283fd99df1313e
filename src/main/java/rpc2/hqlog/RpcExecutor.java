/*
 * Runs RPC calls on the exposed interfaces. A call names the interface and the method; it runs on
 * the instance that the ServiceLocator gives for that interface, and an exception thrown by the
 * method reaches the caller unwrapped.
 */
package rpc2.hqlog;

import common.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class RpcExecutor {

	private final ServiceLocator services;
	private final Map<String, Class<?>> exposed = new ConcurrentHashMap<>();

	@Inject
	public RpcExecutor(ServiceLocator services) {
		this.services = services;
	}

	public void expose(Class<?> type) {
		exposed.put(type.getName(), type);
	}

	public Object execute(String interfaceName, String methodName, Object[] args) throws Exception {
		Class<?> type = exposed.get(interfaceName);
		if (type == null) {
			throw new IllegalArgumentException("Interface not exposed: " + interfaceName);
		}
		for (Method method : type.getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
				try {
					return method.invoke(services.get(type), args);
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
				}
			}
		}
		throw new NoSuchMethodException(interfaceName + "." + methodName);
	}
}
