// Stand-in for the HR person app's bank card service (hrpi IHRPIPerBankCardService): adds or modifies bank cards.
package kd.hrmp.hrpi.mservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperationResult;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class HRPIPerBankCardServiceImpl {

    private static final String ENTITY = "hrpi_perbankcard";

    private final SWCDataServiceHelper helper = new SWCDataServiceHelper(ENTITY);

    public Map<String, Object> addPerBankCardResult(Map<String, Object> param) {
        return save(param, false);
    }

    public Map<String, Object> modifyPerBankCardResult(Map<String, Object> param) {
        return save(param, true);
    }

    /**
     * every card of the dataList, or none when one is refused: {success: true, data: OperationResult}
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> save(Map<String, Object> param, boolean modify) {
        List<DynamicObject> cards = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        List<Map<String, Object>> dataList = (List<Map<String, Object>>) param.get("dataList");
        for (Map<String, Object> data : dataList == null ? Collections.<Map<String, Object>>emptyList() : dataList) {
            long id = number(data.get("id"));
            DynamicObject card = modify ? helper.queryOne(id) : helper.generateEmptyDynamicObject();
            String missing = missing(data);
            if (card == null || !missing.isEmpty()) {
                errors.add("bank card " + id + (card == null ? " does not exist" : " lacks " + missing));
                continue;
            }
            card.set("id", id);
            card.set("boid", modify ? number(data.get("boid")) : id);
            card.set("number", modify ? data.get("number") : "PBC" + id);
            if (!modify) {
                card.set("sourcevid", id);
            }
            card.set("person", number(data.get("person.id")));
            card.set("employee", number(data.get("employee.id")));
            card.set("bankdeposit", number(data.get("bankdeposit.id")));
            card.set("accountrelation", number(data.get("accountrelation.id")));
            card.set("bankcardnum", data.get("bankcardnum"));
            card.set("username", data.get("username"));
            card.set("description", data.get("description"));
            card.set("modifytime", new Date());
            card.set("cardpurpose", purposes(ENTITY, (List<Object>) data.get("cardpurpose.id")));
            card.set("attachment", attachments(ENTITY, (List<Map<String, Object>>) data.get("attachment")));
            cards.add(card);
        }
        OperationResult result = new OperationResult();
        result.setSuccess(errors.isEmpty() && !cards.isEmpty());
        if (result.isSuccess()) {
            helper.save(cards.toArray(new DynamicObject[0]));
        }
        String message = cards.isEmpty() ? "no bank card given" : null;
        result.setMessage(errors.isEmpty() ? message : String.join("; ", errors));
        Map<String, Object> response = new HashMap<>(4);
        response.put("success", true);
        response.put("data", result);
        return response;
    }

    /**
     * the required card fields the data lacks, comma separated (empty when complete); hsas's change bills use it too
     */
    public static String missing(Map<String, Object> data) {
        List<String> missing = new ArrayList<>(3);
        if (data.get("bankcardnum") == null || data.get("bankcardnum").toString().trim().isEmpty()) {
            missing.add("bankcardnum");
        }
        if (data.get("username") == null || data.get("username").toString().trim().isEmpty()) {
            missing.add("username");
        }
        if (number(data.get("bankdeposit.id")) == 0L) {
            missing.add("bankdeposit");
        }
        return String.join(", ", missing);
    }

    /**
     * the cardpurpose rows of an entity's card (hsas's change bills use it too)
     */
    public static DynamicObjectCollection purposes(String entity, List<Object> ids) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (Object id : ids == null ? Collections.emptyList() : ids) {
            DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entity + "_cardpurpose"));
            row.set("fbasedataid", number(id));
            rows.add(row);
        }
        return rows;
    }

    /**
     * the attachment rows of an entity's card (hsas's change bills use it too)
     */
    public static DynamicObjectCollection attachments(String entity, List<Map<String, Object>> files) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (Map<String, Object> file : files == null ? Collections.<Map<String, Object>>emptyList() : files) {
            DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entity + "_attachment"));
            row.set("uid", file.get("uid"));
            row.set("name", file.get("name"));
            row.set("url", file.get("url"));
            row.set("entitynum", file.get("entityNum"));
            rows.add(row);
        }
        return rows;
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
