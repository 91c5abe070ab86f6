package mobi.oneway.export.proxy;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.report.ErrorReporter;

/**
 * Makes the SDK's listener out of the app's: each call is handed on to the app listener's method
 * of the same name and parameter types. With proxying on, the SDK's classes may come from another
 * class loader, so the name and the number of parameters are matched instead.
 */
public class AdListenerProxyFactory {

    public static Object create(Object listener, Class[] interfaces, AdType adType, boolean isProxyEnabled) {
        return create(listener, interfaces, adType.name(), isProxyEnabled);
    }

    static Object create(final Object listener, Class[] interfaces, final String adType, final boolean isProxyEnabled) {
        return Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, (proxy, method, args) -> {
            Method target = findMethod(listener.getClass(), method, isProxyEnabled);
            if (target == null) {
                ErrorReporter.report(PluginErrorType.shell_error_reflectMethod,
                        adType + ": " + listener.getClass().getName() + " has no " + method.getName());
                return null;
            }
            target.setAccessible(true);
            return target.invoke(listener, args);
        });
    }

    private static Method findMethod(Class clazz, Method method, boolean isProxyEnabled) {
        if (!isProxyEnabled) {
            try {
                return clazz.getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(method.getName()) && m.getParameterTypes().length == method.getParameterTypes().length) {
                return m;
            }
        }
        return null;
    }
}
