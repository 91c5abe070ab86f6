package mobi.oneway.export.proxy;

/**
 * The splash ad's listener, made as AdListenerProxyFactory makes the others.
 */
public class SplashListenerProxyFactory {

    public static Object create(Object listener, Class[] interfaces, boolean isProxyEnabled) {
        return AdListenerProxyFactory.create(listener, interfaces, "splash", isProxyEnabled);
    }
}
