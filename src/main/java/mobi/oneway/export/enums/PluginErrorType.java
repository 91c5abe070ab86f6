/*
 * Error kinds logged by ErrorReporter; a listener missing a method gives
 * shell_error_reflectMethod.
 */
package mobi.oneway.export.enums;

public enum PluginErrorType {
    shell_error_reflectClass,
    shell_error_reflectMethod
}
