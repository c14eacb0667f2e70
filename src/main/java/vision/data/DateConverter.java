/*
 * Converts a Date to epoch milliseconds and back, mapping null to null both ways.
 */
package vision.data;

import java.util.Date;

public class DateConverter {
    public static Long toMillis(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date fromMillis(Long dateMils) {
        return dateMils == null ? null : new Date(dateMils);
    }
}
