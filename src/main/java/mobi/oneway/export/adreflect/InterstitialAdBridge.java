/*
 * Makes interstitial ad calls by reflection on classes loaded by name through ReflectClassLoader.
 * The static block resolves the ad class and its listener class once; if loading fails the error
 * is reported and adClass stays null, so each public method does nothing and isAdReady returns
 * false. Each call makes a fresh instance with newInstance and looks up the method by name and
 * parameter types, reporting reflection errors to ErrorReporter instead of throwing. Listeners are
 * turned into the loaded listener type by AdListenerProxyFactory before being passed.
 */
package mobi.oneway.export.adreflect;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.ReflectClassLoader;
import mobi.oneway.export.proxy.AdListenerProxyFactory;
import mobi.oneway.export.report.ErrorReporter;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.util.ThrowableFormatter;

public class InterstitialAdBridge {

    /**
     * Null when loading failed; each public method checks it first.
     */
    private static Class adClass;

    /**
     * Used both as a parameter type in method lookup and as the interface the listener proxy
     * implements.
     */
    private static Class listenerClass;

    /**
     * Passed to AdListenerProxyFactory; nothing in this class changes it, so it stays false.
     */
    private static boolean isProxyEnabled = false;

    static {

        try {

            adClass = ReflectClassLoader.loadClass("mobi.oneway.sdk.OWInterstitialAd");
            listenerClass = ReflectClassLoader.loadClass("mobi.oneway.sdk.OWInterstitialAdListener");
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectClass, ThrowableFormatter.format(e));
        }

    }

    public static void showAd(Activity activity) {
        try {
            if (adClass == null) {
                return;
            }
            // Each call builds a new instance with the no-argument constructor, so this bridge
            // holds nothing between calls.
            adClass.getMethod("show", Activity.class)
                .invoke(adClass.newInstance(), activity);

        } catch (Exception e) {

            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ThrowableFormatter.format(e));

        }
    }

    public static void showAdAt(Activity activity, String adID) {
        try {
            if (adClass == null) {
                return;
            }
            // Same method name as in showAd; the extra String parameter selects the overload that
            // takes an ad id.
            adClass.getMethod("show", Activity.class, String.class)
                .invoke(adClass.newInstance(), activity, adID);

        } catch (Exception e) {

            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ThrowableFormatter.format(e));

        }
    }

    public static void initAd(Activity context, OWInterstitialAdListener listener) {
        try {
            if (adClass == null) {
                return;
            }
            // The Activity is passed as given, whereas the other bridges resolve it through
            // ContextProvider first.
            adClass.getMethod("init", Activity.class, listenerClass)
                .invoke(adClass.newInstance(), context, wrapListener(listener));

        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ThrowableFormatter.format(e));
        }
    }

    public static void setAdListener(OWInterstitialAdListener listener) {
        try {
            if (adClass == null) {
                return;
            }
            adClass.getMethod("setListener", listenerClass)
                .invoke(adClass.newInstance(), wrapListener(listener));

        } catch (Exception e) {

            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ThrowableFormatter.format(e));

        }
    }

    public static boolean isAdReady() {
        try {
            if (adClass == null) {
                return false;
            }
            // A null result from isReady throws on unboxing, is reported, and yields false.
            Boolean b = (Boolean) adClass.getMethod("isReady").invoke(adClass.newInstance());
            return b.booleanValue();
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ThrowableFormatter.format(e));
        }
        return false;
    }

    /**
     * Returns null for a null listener or when proxy creation throws; that exception is dropped
     * without a report, and the reflective call then gets null.
     */
    private static Object wrapListener(OWInterstitialAdListener listener) {

        if (listener == null) {
            return null;
        }
        try {
            return AdListenerProxyFactory.create(listener, new Class[]{listenerClass}, AdType.interstitial, isProxyEnabled);
        } catch (Exception e) {
        }
        return null;
    }
}
