// Stand-in for the salary platform's list utilities (kd.swc.hsbp.common.util.SWCListUtils): splitting a list into batches.
package kd.swc.hsbp.common.util;

import java.util.ArrayList;
import java.util.List;

public final class SWCListUtils {
    private SWCListUtils() {
    }

    // consecutive sub-lists of at most size elements (the last may be shorter)
    public static <T> List<List<T>> split(List<T> list, int size) {
        List<List<T>> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        if (size <= 0) {
            throw new IllegalArgumentException("size must be positive: " + size);
        }
        for (int from = 0; from < list.size(); from += size) {
            result.add(new ArrayList<>(list.subList(from, Math.min(from + size, list.size()))));
        }
        return result;
    }
}
