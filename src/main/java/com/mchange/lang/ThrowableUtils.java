/*
 * Static helpers for turning a throwable's stack trace into text and for sorting throwables into
 * checked and unchecked.
 */
package com.mchange.lang;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThrowableUtils {

    /**
     * The trace is printed into an in-memory writer; flush pushes any pending output into the
     * StringWriter before it is read.
     */
    public static String extractStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * RuntimeException subclasses return false and other Exceptions return true; an Error or a
     * bare Throwable falls through to false.
     */
    public static boolean isChecked(Throwable t) {
        if (t instanceof RuntimeException) {
            return false;
        }
        if (t instanceof Exception) {
            return true;
        }
        return false;
    }

    /**
     * As the negation of isChecked, this also returns true for Errors and bare Throwables.
     */
    public static boolean isUnchecked(Throwable t) {
        return !isChecked(t);
    }

    private ThrowableUtils() {
    }
}
