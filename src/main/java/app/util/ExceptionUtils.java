/*
 * Renders an exception and its causes as the text printStackTrace prints, captured in memory so
 * callers can log or store it as one string.
 */
package app.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {
    /**
     * The exception's full stack trace, causes included; "" for null.
     */
    public static String getStackTrace(Exception ex) {
        if (ex == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
