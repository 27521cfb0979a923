// Stand-in for the platform's transaction handle (kd.bos.db.tx.TXHandle): commit, or roll back on close.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.DB;

public class TXHandle implements AutoCloseable {

    private final Connection conn = DB.beginTransaction();
    private boolean committed;
    private boolean rollback;

    public void commit() {
        try {
            conn.commit();
            committed = true;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void markRollback() {
        rollback = true;
    }

    @Override
    public void close() {
        try {
            if (!committed || rollback) {
                conn.rollback();
            }
            conn.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            DB.endTransaction(conn);
        }
    }
}
