// Stand-in for the platform's database access (kd.bos.db.DB): one H2 database behind every route, in memory unless
// the system property hspp.db names a file; the schema files on the class path (schema/*.sql) are run when it opens.
package kd.bos.db;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;

public class DB {

    private static final String FILE_PROPERTY = "hspp.db";
    private static final ThreadLocal<Deque<Connection>> TX_STACK = ThreadLocal.withInitial(ArrayDeque::new);
    private static Connection shared;

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object... params) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            int count = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Map<String, Object> row = new HashMap<>(count * 2);
                for (int i = 1; i <= count; i++) {
                    row.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getObject(i));
                }
                rows.add(row);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(algoKey + ": " + e.getMessage(), e);
        }
        Iterator<Map<String, Object>> it = rows.iterator();
        return new DataSet() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Row next() {
                Map<String, Object> row = it.next();
                return column -> {
                    Object value = row.get(column.toLowerCase());
                    return value == null ? null : ((Number) value).longValue();
                };
            }

            @Override
            public void close() {
                rows.clear();
            }
        };
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            for (Object[] params : paramsList) {
                bind(ps, params);
                ps.addBatch();
            }
            return ps.executeBatch();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static long genLongId(String entityName) {
        try (Statement st = connection().createStatement();
             ResultSet rs = st.executeQuery("SELECT NEXT VALUE FOR seq_genlongid")) {
            rs.next();
            return rs.getLong(1);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * the connection of the current transaction (TX), else the shared one
     */
    public static synchronized Connection connection() {
        Connection tx = TX_STACK.get().peek();
        if (tx != null) {
            return tx;
        }
        if (shared == null) {
            shared = open();
            createSchema();
        }
        return shared;
    }

    public static Connection beginTransaction() {
        connection();
        Connection conn = open();
        try {
            conn.setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        TX_STACK.get().push(conn);
        return conn;
    }

    public static void endTransaction(Connection conn) {
        TX_STACK.get().remove(conn);
    }

    /**
     * host: runs a SQL script file (e.g. sample data) on the database
     */
    public static void runScript(String path) {
        execute("RUNSCRIPT FROM '" + path.replace("'", "''") + "' CHARSET 'UTF-8'");
    }

    /**
     * host: empties the database and creates the schema again
     */
    public static synchronized void reset() {
        execute("DROP ALL OBJECTS");
        createSchema();
    }

    public static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement ps = connection().prepareStatement(sql);
        bind(ps, params);
        return ps;
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        for (int i = 0; params != null && i < params.length; i++) {
            Object value = params[i];
            if (value instanceof Date && !(value instanceof Timestamp)) {
                value = new Timestamp(((Date) value).getTime());
            }
            ps.setObject(i + 1, value);
        }
    }

    private static void execute(String sql) {
        try (Statement st = connection().createStatement()) {
            st.execute(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static Connection open() {
        String file = System.getProperty(FILE_PROPERTY);
        String url = file == null || file.isEmpty() ? "jdbc:h2:mem:hspp;DB_CLOSE_DELAY=-1"
                : "jdbc:h2:file:" + new File(file).getAbsolutePath();
        try {
            return DriverManager.getConnection(url, "sa", "");
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static void createSchema() {
        execute("CREATE SEQUENCE IF NOT EXISTS seq_genlongid START WITH 1000000000");
        try {
            TreeSet<String> scripts = new TreeSet<>();
            Enumeration<URL> dirs = DB.class.getClassLoader().getResources("schema");
            while (dirs.hasMoreElements()) {
                String[] names = new File(dirs.nextElement().toURI()).list((dir, name) -> name.endsWith(".sql"));
                scripts.addAll(Arrays.asList(names == null ? new String[0] : names));
            }
            for (String script : scripts) {
                execute("RUNSCRIPT FROM 'classpath:/schema/" + script + "' CHARSET 'UTF-8'");
            }
        } catch (Exception e) {
            throw new IllegalStateException("schema: " + e.getMessage(), e);
        }
        kd.bos.orm.EntityStore.clearMetadata();
    }
}
