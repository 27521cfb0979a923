// Stand-in for the HR platform's date formatting utility (kd.hr.hbp.common.util.HRInteDateTimeUtil): a date field shown as yyyy-MM-dd.
package kd.hr.hbp.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class HRInteDateTimeUtil {
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private HRInteDateTimeUtil() {
    }

    // the entity and field would pick a field-specific format; here every date field uses yyyy-MM-dd
    public static String formatDate(String entity, String field, Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE_PATTERN).format(date);
    }
}
