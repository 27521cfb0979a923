// Stand-in for the sibling salary module's salary parameters (kd.swc.hsbp.business.servicehelper.SWCSalaryParameterServiceHelper):
// a parameter is stored as JSON under its number (hsbp_salaryparam); null when it is not set.
package kd.swc.hsbp.business.servicehelper;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class SWCSalaryParameterServiceHelper {

    public static Map<String, Object> getSalaryParam(String number) {
        DynamicObject param = new SWCDataServiceHelper("hsbp_salaryparam").queryOne("value",
                new QFilter[]{new QFilter("number", "=", number)});
        String value = param == null ? null : param.getString("value");
        return value == null || value.isEmpty() ? null : JSON.parseObject(value);
    }
}
