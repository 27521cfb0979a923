// Stand-in for the HR common app's privacy service (hrcs IHRCSPrivacyService): privacy statements per page and language
// (hrcs_privacystatement) and the users' signatures of them (hrcs_privacysign), answered in the service's response shapes.
package kd.hrmp.hrcs.mservice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class HRCSPrivacyServiceImpl {

    private static final String OK = "200";
    private static final String NOT_FOUND = "404";

    private final SWCDataServiceHelper statements = new SWCDataServiceHelper("hrcs_privacystatement");
    private final SWCDataServiceHelper signs = new SWCDataServiceHelper("hrcs_privacysign");

    /**
     * the statements of each requested page in one of its locales, with whether the user signed each:
     * {responseCode, data: [{id, page, name, content, issigned "1"/"0"}]}
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getPrivacySigningList(Map<String, Object> request) {
        long userId = Long.parseLong(String.valueOf(request.get("user")));
        List<Map<String, Object>> data = new ArrayList<>(4);
        Map<String, Collection<Long>> group = (Map<String, Collection<Long>>) request.get("group");
        for (Map.Entry<String, Collection<Long>> page : group.entrySet()) {
            QFilter filter = new QFilter("page", "=", page.getKey()).and(new QFilter("locale.id", "in", page.getValue()));
            for (DynamicObject statement : statements.query("id", filter.toArray(), "id")) {
                Map<String, Object> row = new HashMap<>(8);
                row.put("id", statement.getLong("id"));
                row.put("page", statement.getString("page"));
                row.put("name", statement.getString("name"));
                row.put("content", statement.getString("content"));
                row.put("issigned", findSign(statement.getLong("id"), userId) == null ? "0" : "1");
                data.add(row);
            }
        }
        Map<String, Object> response = response(OK, null);
        response.put("data", data);
        return response;
    }

    /**
     * records each user's signature of a statement (the latest time kept); refused as a whole if a statement is unknown
     */
    public Map<String, Object> signPrivacy(List<Map<String, Object>> signList) {
        for (Map<String, Object> sign : signList) {
            if (sign.get("id") == null || statements.queryOne(sign.get("id")) == null) {
                return response(NOT_FOUND, "privacy statement " + sign.get("id") + " does not exist");
            }
        }
        for (Map<String, Object> sign : signList) {
            long userId = Long.parseLong(String.valueOf(sign.get("user")));
            long statementId = ((Number) sign.get("id")).longValue();
            DynamicObject record = findSign(statementId, userId);
            if (record == null) {
                record = signs.generateEmptyDynamicObject();
                record.set("statement", statementId);
                record.set("user", userId);
            }
            record.set("time", sign.get("modifyTime"));
            signs.saveOne(record);
        }
        return response(OK, null);
    }

    private DynamicObject findSign(long statementId, long userId) {
        QFilter filter = new QFilter("statement.id", "=", statementId).and(new QFilter("user.id", "=", userId));
        return signs.queryOne("id", filter.toArray());
    }

    private static Map<String, Object> response(String code, String errMessage) {
        Map<String, Object> response = new HashMap<>(4);
        response.put("responseCode", code);
        response.put("errMessage", errMessage);
        return response;
    }
}
