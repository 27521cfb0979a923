// Stand-in internals of the platform's ORM: entity x is table t_x, property p column fp; a column with a comment is a
// reference property (fpid, the comment names the entity it refers to); a table t_x_c whose fparentid refers to x holds
// the rows of x's collection c (entries, multi-base data). Objects load with their references nested.
package kd.bos.orm;

import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class EntityStore {

    private static final int MAX_DEPTH = 6;
    private static final Map<String, Meta> METAS = new ConcurrentHashMap<>(16);

    /**
     * columns of an entity's table: column → referenced entity (null for a plain value), and its collections
     */
    private static class Meta {
        private final Map<String, String> columns = new LinkedHashMap<>(16);
        private final Map<String, String> collections = new LinkedHashMap<>(4);
    }

    public static void clearMetadata() {
        METAS.clear();
    }

    public static boolean hasProperty(String entity, String property) {
        Meta meta = meta(entity);
        return meta.columns.containsKey(column(property, false)) || meta.columns.containsKey(column(property, true))
                || meta.collections.containsKey(property);
    }

    public static List<DynamicObject> query(String entity, QFilter[] filters, String orderBy) {
        List<DynamicObject> rows = load(entity, "", new Object[0], 0).stream()
                .filter(row -> filters == null || java.util.Arrays.stream(filters).allMatch(f -> f == null || f.test(row)))
                .collect(Collectors.toList());
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            Comparator<DynamicObject> order = null;
            for (String part : orderBy.split(",")) {
                String[] words = part.trim().split("\\s+");
                Comparator<DynamicObject> next = (a, b) -> compareNullsLast(DynamicObject.plain(a.get(words[0])),
                        DynamicObject.plain(b.get(words[0])), words.length > 1 && "desc".equalsIgnoreCase(words[1]));
                order = order == null ? next : order.thenComparing(next);
            }
            rows.sort(order);
        }
        return rows;
    }

    public static DynamicObject loadById(String entity, Object pk) {
        List<DynamicObject> rows = load(entity, " WHERE fid = ?", new Object[]{pk}, 0);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static void save(DynamicObject object) {
        String entity = object.getDataEntityType().getName();
        save(entity, object, null);
    }

    public static void delete(String entity, Object pk) {
        Meta meta = meta(entity);
        meta.collections.forEach((name, child) -> load(child, " WHERE fparentid = ?", new Object[]{pk}, MAX_DEPTH)
                .forEach(row -> delete(child, row.getPkValue())));
        execute("DELETE FROM t_" + entity + " WHERE fid = ?", pk);
    }

    private static void save(String entity, DynamicObject object, Object parentId) {
        Meta meta = meta(entity);
        if (object.getLong("id") == 0L) {
            object.set("id", DB.genLongId(entity));
        }
        Object pk = object.getPkValue();
        Map<String, Object> values = new LinkedHashMap<>(16);
        meta.columns.forEach((column, target) -> {
            String property = property(column, target != null);
            if ("fparentid".equals(column)) {
                values.put(column, parentId);
            } else if (!"fid".equals(column) && object.getValues().containsKey(property)) {
                values.put(column, DynamicObject.plain(object.get(property)));
            }
        });
        boolean exists;
        try (PreparedStatement ps = DB.prepare("SELECT COUNT(*) FROM t_" + entity + " WHERE fid = ?", pk);
             ResultSet rs = ps.executeQuery()) {
            exists = rs.next() && rs.getLong(1) > 0;
        } catch (SQLException e) {
            throw new IllegalStateException(entity + ": " + e.getMessage(), e);
        }
        List<Object> params = new ArrayList<>(values.values());
        params.add(pk);
        String sql = exists
                ? "UPDATE t_" + entity + " SET " + values.keySet().stream().map(c -> c + " = ?").collect(Collectors.joining(", "))
                + " WHERE fid = ?"
                : "INSERT INTO t_" + entity + " (" + String.join(", ", values.keySet()) + (values.isEmpty() ? "" : ", ")
                + "fid) VALUES (" + values.keySet().stream().map(c -> "?, ").collect(Collectors.joining()) + "?)";
        if (!exists || !values.isEmpty()) {
            execute(sql, params.toArray());
        }
        meta.collections.forEach((name, child) -> {
            Object rows = object.getValues().get(name);
            if (rows instanceof DynamicObjectCollection) {
                load(child, " WHERE fparentid = ?", new Object[]{pk}, MAX_DEPTH).forEach(row -> delete(child, row.getPkValue()));
                ((DynamicObjectCollection) rows).forEach(row -> {
                    row.set("id", 0L);
                    save(child, row, pk);
                });
            }
        });
    }

    private static List<DynamicObject> load(String entity, String where, Object[] params, int depth) {
        Meta meta = meta(entity);
        List<DynamicObject> rows = new ArrayList<>();
        if (meta.columns.isEmpty()) {
            return rows;
        }
        try (PreparedStatement ps = DB.prepare("SELECT * FROM t_" + entity + where + " ORDER BY fid", params);
             ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String column = md.getColumnLabel(i).toLowerCase();
                    String target = meta.columns.get(column);
                    Object value = rs.getObject(i);
                    if (value instanceof Clob) {
                        value = ((Clob) value).getSubString(1, (int) ((Clob) value).length());
                    }
                    if ("fparentid".equals(column)) {
                        continue;
                    }
                    row.set(property(column, target != null), target == null ? value : reference(target, value, depth));
                }
                rows.add(row);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(entity + ": " + e.getMessage(), e);
        }
        for (DynamicObject row : rows) {
            meta.collections.forEach((name, child) -> row.set(name, new DynamicObjectCollection(
                    load(child, " WHERE fparentid = ?", new Object[]{row.getPkValue()}, depth))));
        }
        return rows;
    }

    /**
     * the referenced object with its own references, or an object with just its id when it is not stored
     */
    private static DynamicObject reference(String target, Object id, int depth) {
        if (id == null || ((Number) id).longValue() == 0L) {
            return null;
        }
        if (depth < MAX_DEPTH) {
            List<DynamicObject> found = load(target, " WHERE fid = ?", new Object[]{id}, depth + 1);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return new DynamicObject(EntityMetadataCache.getDataEntityType(target), ((Number) id).longValue());
    }

    private static Meta meta(String entity) {
        return METAS.computeIfAbsent(entity, name -> {
            Meta meta = new Meta();
            try (PreparedStatement ps = DB.prepare("SELECT table_name, column_name, remarks FROM information_schema.columns"
                    + " WHERE table_schema = 'PUBLIC' AND (table_name = ? OR column_name = 'FPARENTID' AND remarks = ?)"
                    + " ORDER BY ordinal_position", ("t_" + name).toUpperCase(), name);
                 ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String table = rs.getString(1).toLowerCase();
                    String remarks = rs.getString(3);
                    if (table.equals("t_" + name)) {
                        meta.columns.put(rs.getString(2).toLowerCase(), remarks == null || remarks.isEmpty() ? null : remarks);
                    } else if (table.startsWith("t_" + name + "_")) {
                        meta.collections.put(table.substring(name.length() + 3), table.substring(2));
                    }
                }
            } catch (SQLException e) {
                throw new IllegalStateException(name + ": " + e.getMessage(), e);
            }
            return meta;
        });
    }

    private static String column(String property, boolean reference) {
        return "f" + property.toLowerCase() + (reference ? "id" : "");
    }

    private static String property(String column, boolean reference) {
        String name = column.substring(1);
        return reference && !"id".equals(name) ? name.substring(0, name.length() - 2) : name;
    }

    private static int compareNullsLast(Object a, Object b, boolean desc) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        int result = QFilter.compare(a, b);
        return desc ? -result : result;
    }

    private static void execute(String sql, Object... params) {
        try (PreparedStatement ps = DB.prepare(sql, params)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(sql + ": " + e.getMessage(), e);
        }
    }
}
