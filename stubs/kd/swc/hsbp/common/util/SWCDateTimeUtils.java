// Stand-in for the salary platform's date utilities (kd.swc.hsbp.common.util.SWCDateTimeUtils): date arithmetic, formatting and ranges.
package kd.swc.hsbp.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class SWCDateTimeUtils {
    private static final int MAX_BSLED_YEAR = 2999;

    private SWCDateTimeUtils() {
    }

    public static Date addMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date addSecond(Date date, int seconds) {
        return add(date, Calendar.SECOND, seconds);
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    // 1..12
    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    // milliseconds from a to b
    public static long dateDiff(Date a, Date b) {
        return b.getTime() - a.getTime();
    }

    // the latest business-effective end date: 2999-12-31 00:00:00
    public static Date getMaxBsled() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(MAX_BSLED_YEAR, Calendar.DECEMBER, 31, 0, 0, 0);
        return c.getTime();
    }

    public static String format(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    // truncates a date to the precision of the pattern, e.g. "yyyy-MM" gives the first of the month
    public static Date formatDateToDate(Date date, String pattern) throws ParseException {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.parse(format.format(date));
    }

    // value within [start, end]; a null bound is open, a null value is never covered
    public static boolean isCover(Date value, Date start, Date end) {
        if (value == null) {
            return false;
        }
        return (start == null || !value.before(start)) && (end == null || !value.after(end));
    }

    private static Date add(Date date, int field, int amount) {
        Calendar c = calendar(date);
        c.add(field, amount);
        return c.getTime();
    }

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }
}
