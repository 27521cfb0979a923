// Stand-in for the salary platform's string utilities (kd.swc.hsbp.common.util.SWCStringUtils): null-safe checks and comparison.
package kd.swc.hsbp.common.util;

public final class SWCStringUtils {
    private SWCStringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
