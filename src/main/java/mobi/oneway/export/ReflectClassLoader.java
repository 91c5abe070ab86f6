package mobi.oneway.export;

/**
 * Loads the SDK's classes by name from the app's class loader.
 */
public class ReflectClassLoader {

    public static Class loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, ReflectClassLoader.class.getClassLoader());
    }
}
