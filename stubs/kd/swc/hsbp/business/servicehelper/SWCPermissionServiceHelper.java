// Stand-in for the sibling salary module's permission helper (kd.swc.hsbp.business.servicehelper.SWCPermissionServiceHelper):
// a user has a permission item of an app's entity when a grant is stored (perm_userperm).
package kd.swc.hsbp.business.servicehelper;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;

public class SWCPermissionServiceHelper {

    public static boolean hasPerm(long userId, String appId, String entityId, String permItemId) {
        QFilter filter = new QFilter("user", "=", userId);
        filter.and(new QFilter("appid", "=", appId)).and(new QFilter("entityid", "=", entityId))
                .and(new QFilter("permitemid", "=", permItemId));
        return new SWCDataServiceHelper("perm_userperm").queryOne("id", filter.toArray()) != null;
    }

    public static String getNoPermTips(String entityName, String permItemName) {
        return String.format(ResManager.loadKDString("无“%1$s”的“%2$s”权限，请联系管理员。", "SWCPermissionServiceHelper_0",
                "swc-hsbp-business", new Object[0]), entityName, permItemName);
    }
}
