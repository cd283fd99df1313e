/*
 * Formats a date with a SimpleDateFormat pattern in the default time zone.
 */
package common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
