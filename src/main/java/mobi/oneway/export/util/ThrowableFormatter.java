package mobi.oneway.export.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableFormatter {

    /**
     * The stack trace as text, with its causes.
     */
    public static String format(Throwable throwable) {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
