/*
 * Logs each plugin error at error level under tag ErrorReporter, as the type, a colon and the
 * message.
 */
package mobi.oneway.export.report;

import android.util.Log;

import mobi.oneway.export.enums.PluginErrorType;

public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(PluginErrorType type, String message) {
        Log.e(TAG, type + ": " + message);
    }
}
