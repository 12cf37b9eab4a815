/*
 * Formats the current time with a format the caller supplies; SimpleDateFormat is not thread-safe,
 * so one instance must not be shared across threads.
 */
package com.ralbetec.jalnoren.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String formatNow(SimpleDateFormat format) {
        return format.format(new Date());
    }
}
