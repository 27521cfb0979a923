/*
 * Base class for JUnit 4 tests that rebuilds host state before each test. Every test starts with
 * an empty database and a request context for user 10. It also gets one user row and one person
 * row (id 100) whose fuserid points back to that user. JUnit runs this superclass @Before before
 * any subclass @Before, so subclasses can seed their rows on top of these. The sql helper runs raw
 * statements in order and turns any SQLException into an IllegalStateException.
 */
package kd.swc.hspp;

import java.sql.SQLException;
import java.sql.Statement;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;

import org.junit.Before;

/**
 * 测试基类：以替身平台为宿主，每个用例前清空数据库，当前用户为张三（用户 10，人员 100）
 */
public abstract class HostTestSupport {

    /**
     * These ids match the seeded t_bos_user and t_hrpi_person rows, which subclasses refer to
     * directly in their own inserts.
     */
    protected static final long USER_ID = 10L;
    protected static final long PERSON_ID = 100L;

    @Before
    public void resetHost() {
        DB.reset();
        RequestContext context = new RequestContext();
        context.setCurrUserId(USER_ID);
        context.setUserName("张三");
        RequestContext.set(context);
        sql("INSERT INTO t_bos_user (fid, fnumber, fname, fphone) VALUES (10, 'zhangsan', '张三', '13800000000')",
                "INSERT INTO t_hrpi_person (fid, fnumber, fname, fuserid) VALUES (100, 'P001', '张三', 10)");
    }

    /**
     * All statements share one Statement and run in the given order. The first failure stops the
     * rest and is rethrown unchecked.
     */
    protected static void sql(String... statements) {
        try (Statement statement = DB.connection().createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
