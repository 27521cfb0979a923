// Stand-in for the sibling salary module's DB utility (kd.swc.hsbp.common.util.SWCDbUtil): batch SQL on a route.
package kd.swc.hsbp.common.util;

import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class SWCDbUtil {

    public static void executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        DB.executeBatch(route, sql, paramsList);
    }
}
