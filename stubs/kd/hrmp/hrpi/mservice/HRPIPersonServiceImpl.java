// Stand-in for the HR person app's person service (hrpi IHRPIPersonService): persons (hrpi_person) and the user each
// belongs to, answered in the service's response shapes.
package kd.hrmp.hrpi.mservice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class HRPIPersonServiceImpl {

    private final SWCDataServiceHelper helper = new SWCDataServiceHelper("hrpi_person");

    /**
     * the current user's person: {success, data: {person: id}}
     */
    public Map<String, Object> getPersonModelId() {
        DynamicObject person = helper.queryOne("id",
                new QFilter[]{new QFilter("user", "=", RequestContext.get().getCurrUserId())});
        Map<String, Object> data = new HashMap<>(4);
        if (person != null) {
            data.put("person", person.getLong("id"));
        }
        return response(person != null, data, person == null ? "no person for the current user" : null);
    }

    /**
     * the users of persons: {success, data: {personId: {user: userId}}}
     */
    public Map<String, Object> getUserIdByPersonInfo(Map<String, List<Long>> param) {
        Map<Long, Object> data = new HashMap<>(4);
        for (DynamicObject person : helper.query("id,user", new QFilter[]{new QFilter("id", "in", param.get("person"))})) {
            Map<String, Object> user = new HashMap<>(2);
            user.put("user", person.getLong("user.id"));
            data.put(person.getLong("id"), user);
        }
        return response(true, data, null);
    }

    /**
     * a person's fields, empty when there is no such person
     */
    public Map<String, Object> getPersonInfo(Long personId) {
        DynamicObject person = helper.queryOne(personId);
        Map<String, Object> info = new HashMap<>(8);
        if (person != null) {
            info.put("id", person.getLong("id"));
            info.put("number", person.getString("number"));
            info.put("name", person.getString("name"));
            info.put("user", person.getLong("user.id"));
        }
        return info;
    }

    private static Map<String, Object> response(boolean success, Object data, String message) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", success);
        result.put("data", data);
        result.put("message", message);
        return result;
    }
}
