/*
 * Shows splash ads by reflection on classes loaded by name, with or without a timeout. The static
 * block loads the ad and listener classes; when loading fails adClass stays null and both show
 * methods return early. Each call makes a new instance, resolves the Activity through
 * ContextProvider and wraps the listener with SplashListenerProxyFactory. setClasses can replace
 * the classes and enables the proxy flag.
 */
package mobi.oneway.export.adreflect;

import android.app.Activity;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.ReflectClassLoader;
import mobi.oneway.export.proxy.SplashListenerProxyFactory;
import mobi.oneway.export.report.ErrorReporter;
import mobi.oneway.export.context.ContextProvider;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.util.ThrowableFormatter;

public class SplashAdBridge {

    /**
     * Null disables both show methods.
     */
    private static Class adClass;

    private static Class listenerClass;

    /**
     * False until setClasses runs; then passed as true to SplashListenerProxyFactory.
     */
    private static boolean isProxyEnabled = false;

    static {
        try {

            adClass = ReflectClassLoader.loadClass("mobi.oneway.sdk.OWSplashAd");
            listenerClass = ReflectClassLoader.loadClass("mobi.oneway.sdk.OWSplashAdListener");
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectClass, ThrowableFormatter.format(e));
        }

    }

    /**
     * A null listener, or a proxy creation failure, which is not reported, both give null.
     */
    private static Object wrapListener(OWSplashAdListener listener) {

        if (listener == null) {
            return null;
        }
        try {
            return SplashListenerProxyFactory.create(listener, new Class[]{listenerClass}, isProxyEnabled);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Looks up the three-argument show; the container is passed through unchanged for the ad to
     * draw into.
     */
    public static void showSplash(Activity activity, ViewGroup container, OWSplashAdListener listener) {

        try {
            if (adClass == null) {
                return;
            }
            adClass.getMethod("show", Activity.class, ViewGroup.class, listenerClass)
                    .invoke(adClass.newInstance(), ContextProvider.getInstance().resolveActivity(activity), container, wrapListener(listener));

        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ThrowableFormatter.format(e));
        }
    }

    public static void showSplashWithTimeout(Activity activity, ViewGroup container, OWSplashAdListener listener, long timeoutMillis) {

        try {

            if (adClass == null) {
                return;
            }
            // The long.class lookup matches only a show overload whose last parameter is a
            // primitive long; the boxed timeout is unboxed on invoke.
            adClass.getMethod("show", Activity.class, ViewGroup.class, listenerClass, long.class)
                    .invoke(adClass.newInstance(), ContextProvider.getInstance().resolveActivity(activity), container, wrapListener(listener), timeoutMillis);

        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ThrowableFormatter.format(e));
        }

    }

    /**
     * Replaces the loaded classes for all later calls and enables proxy mode for listener
     * wrapping.
     */
    public static void setClasses(Class adClzz, Class listenerClzz) {
        adClass = adClzz;
        listenerClass = listenerClzz;
        isProxyEnabled = true;
    }
}
