package com.renvivex.fridayreport.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    private ExceptionUtil() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * The throwable's whole stack trace, causes included.
     */
    public static String exceptionToStr(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
