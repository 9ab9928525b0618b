package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them (INPUT_FORMAT) and the parts a card shows: the year above, the
 * month and day below.
 */
public class DateUtils {
    public static final String INPUT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String UNIT_FORMAT = "yyyy";
    public static final String MONTH_FORMAT = "MM";
    public static final String DAY_FORMAT = "dd";

    /**
     * Null for an empty or unreadable text.
     */
    public static Date parse(String text, String pattern) {
        // Only null is checked here. Empty or malformed text fails to parse and also gives null.
        if (text == null) {
            return null;
        }
        try {
            // A new format per call, since SimpleDateFormat must not be shared across threads.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        // A null date gives "", not "null".
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * True when newer is later than older; an unreadable time counts as newer.
     */
    public static boolean isNewer(String newer, String older, SimpleDateFormat format) {
        try {
            // A null or unreadable time on either side ends here as true. The caller's format must
            // not be used by two threads at once.
            return format.parse(newer).after(format.parse(older));
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }
}
