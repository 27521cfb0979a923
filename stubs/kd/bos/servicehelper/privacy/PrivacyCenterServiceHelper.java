// Stand-in for the platform's privacy centre (kd.bos.servicehelper.privacy.PrivacyCenterServiceHelper): a field is
// desensitized in a scene when a rule is stored for it (bos_desensitizerule); the rule keeps the first and last
// characters it names and masks the rest with '*'.
package kd.bos.servicehelper.privacy;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class PrivacyCenterServiceHelper {

    public static boolean isDesensitizeFieldWithoutPerm(IDataEntityProperty property, String lang, String scene,
                                                        DynamicObject object) {
        return rule(property, scene, object) != null;
    }

    public static Object getDesensitizeValueWithoutPerm(IDataEntityProperty property, String lang, String scene,
                                                        DynamicObject object, Object value) {
        DynamicObject rule = rule(property, scene, object);
        if (rule == null || value == null) {
            return value;
        }
        String text = value.toString();
        int keepStart = Math.min(rule.getInt("keepstart"), text.length());
        int keepEnd = Math.min(rule.getInt("keepend"), text.length() - keepStart);
        StringBuilder masked = new StringBuilder(text.substring(0, keepStart));
        for (int i = keepStart; i < text.length() - keepEnd; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - keepEnd)).toString();
    }

    private static DynamicObject rule(IDataEntityProperty property, String scene, DynamicObject object) {
        QFilter filter = new QFilter("entity", "=", object.getDataEntityType().getName());
        filter.and(new QFilter("field", "=", property.getName())).and(new QFilter("scene", "=", scene));
        return new SWCDataServiceHelper("bos_desensitizerule").queryOne("keepstart,keepend", filter.toArray());
    }
}
