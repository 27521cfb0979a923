// Stand-in for the sibling salary module's bank card settings (kd.swc.hsbp.business.perbankcard.PerBankcardServiceHelper):
// whether a saved card also updates the pay setting, from the stored setting (hsas_bankcardsetting).
package kd.swc.hsbp.business.perbankcard;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class PerBankcardServiceHelper {

    public static boolean getUpdateSettingStatus() {
        DynamicObject setting = new SWCDataServiceHelper("hsas_bankcardsetting").queryOne("updatepaysetting", new QFilter[0]);
        return setting != null && setting.getBoolean("updatepaysetting");
    }
}
