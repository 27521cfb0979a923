// Stand-in for the platform's query filter (kd.bos.orm.query.QFilter): property, compare type and value, chained with
// and/or from left to right; evaluated on loaded objects, where a path through an entry matches when any row does.
package kd.bos.orm.query;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class QFilter implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String property;
    private final String cp;
    private final Object value;
    private final List<Object[]> nests = new ArrayList<>(4);

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[]{"and", filter});
        return this;
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[]{"or", filter});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * whether the object meets this filter and those chained to it
     */
    public boolean test(DynamicObject object) {
        boolean result = testSelf(object);
        for (Object[] nest : nests) {
            boolean next = ((QFilter) nest[1]).test(object);
            result = "and".equals(nest[0]) ? result && next : result || next;
        }
        return result;
    }

    private boolean testSelf(DynamicObject object) {
        List<Object> found = new ArrayList<>(4);
        collect(object, property.split("\\."), 0, found);
        if ("is null".equals(cp)) {
            return found.stream().allMatch(v -> v == null || "".equals(v));
        }
        Collection<?> expected = "in".equals(cp) ? asCollection(value) : Collections.singletonList(value);
        for (Object actual : found) {
            for (Object want : expected) {
                if (matches(actual, want)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matches(Object actual, Object want) {
        switch (cp) {
            case "=":
            case "in":
                return actual != null && want != null && compare(actual, want) == 0;
            case ">=":
                // an open bound (null) lets every value pass
                return want == null || actual != null && compare(actual, want) >= 0;
            case "<=":
                return want == null || actual != null && compare(actual, want) <= 0;
            default:
                // Only the compare types "=", "in", ">=", "<=" and "is null" are evaluated in this
                // stub, and any other one throws here, whereas the platform's QFilter also accepts
                // further compare types such as "like" and "!=".
                throw new IllegalArgumentException("compare type " + cp);
        }
    }

    private static void collect(Object current, String[] parts, int index, List<Object> found) {
        if (current instanceof DynamicObjectCollection) {
            ((DynamicObjectCollection) current).forEach(row -> collect(row, parts, index, found));
        } else if (index == parts.length || current == null) {
            found.add(DynamicObject.plain(current));
        } else if (current instanceof DynamicObject) {
            collect(((DynamicObject) current).get(parts[index]), parts, index + 1, found);
        } else {
            found.add("id".equals(parts[index]) && index == parts.length - 1 ? current : null);
        }
    }

    private static Collection<?> asCollection(Object value) {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        return value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singletonList(value);
    }

    /**
     * numbers by value, dates by time, anything else by its text
     */
    public static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            return Boolean.compare(truth(a), truth(b));
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static boolean truth(Object value) {
        return Boolean.TRUE.equals(value) || "1".equals(String.valueOf(value)) || "true".equals(String.valueOf(value));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("(").append(property).append(' ').append(cp).append(' ').append(value);
        nests.forEach(nest -> sb.append(' ').append(nest[0]).append(' ').append(nest[1]));
        return sb.append(')').toString();
    }
}
