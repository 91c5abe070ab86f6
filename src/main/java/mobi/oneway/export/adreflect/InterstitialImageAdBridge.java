/*
 * Makes interstitial image ad calls by reflection, with the same pattern as the other bridges: the
 * static block loads the classes by name, and each public method returns early when adClass is
 * null, creates a fresh instance per call and reports reflection failures. initAd resolves the
 * Activity through ContextProvider before passing it. setClasses lets a caller replace the loaded
 * classes directly, which also turns on the proxy flag that wrapListener hands to
 * AdListenerProxyFactory.
 */
package mobi.oneway.export.adreflect;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.ReflectClassLoader;
import mobi.oneway.export.proxy.AdListenerProxyFactory;
import mobi.oneway.export.report.ErrorReporter;
import mobi.oneway.export.context.ContextProvider;
import mobi.oneway.export.enums.AdType;
import mobi.oneway.export.enums.PluginErrorType;
import mobi.oneway.export.util.ThrowableFormatter;

public class InterstitialImageAdBridge {

    /**
     * Set by the static block or by setClasses; while null, every call does nothing.
     */
    private static Class adClass;

    private static Class listenerClass;

    /**
     * False until setClasses runs, then true for the rest of the process since nothing resets it.
     */
    private static boolean isProxyEnabled = false;

    static {

        try {

            adClass = ReflectClassLoader.loadClass("mobi.oneway.sdk.OWInterstitialImageAd");
            listenerClass = ReflectClassLoader.loadClass("mobi.oneway.sdk.OWInterstitialImageAdListener");
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectClass, ThrowableFormatter.format(e));
        }

    }

    public static void showAd(Activity activity) {
        try {
            if (adClass == null) {
                return;
            }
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
            adClass.getMethod("show", Activity.class, String.class)
                    .invoke(adClass.newInstance(), activity, adID);

        } catch (Exception e) {

            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ThrowableFormatter.format(e));

        }
    }

    public static void initAd(Activity context, OWInterstitialImageAdListener listener) {
        try {
            if (adClass == null) {
                return;
            }
            // The Activity goes through ContextProvider.resolveActivity and the listener is
            // wrapped into the loaded listener type before the call.
            adClass.getMethod("init", Activity.class, listenerClass)
                    .invoke(adClass.newInstance(), ContextProvider.getInstance().resolveActivity(context), wrapListener(listener));

        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ThrowableFormatter.format(e));
        }
    }

    /**
     * Replaces whatever the static block loaded, because class initialisation runs before this
     * method; a null adClzz turns every call into a no-op.
     */
    public static void setClasses(Class adClzz, Class listenerClzz) {
        adClass = adClzz;
        listenerClass = listenerClzz;
        isProxyEnabled = true;
    }


    public static void setAdListener(OWInterstitialImageAdListener listener) {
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
            // Any failure here, including a null Boolean, is reported and ends in false.
            Boolean b = (Boolean) adClass.getMethod("isReady").invoke(adClass.newInstance());
            return b.booleanValue();
        } catch (Exception e) {
            ErrorReporter.report(PluginErrorType.shell_error_reflectMethod, ThrowableFormatter.format(e));
        }
        return false;
    }

    /**
     * Package-private; when proxy creation fails, the null result is still passed on to the
     * reflective call.
     */
    static Object wrapListener(OWInterstitialImageAdListener listener) {

        if (listener == null) {
            return null;
        }
        try {
           return AdListenerProxyFactory.create(listener, new Class[]{listenerClass}, AdType.interstitialimage, isProxyEnabled);
        } catch (Exception e) {
        }
        return null;
    }
}
