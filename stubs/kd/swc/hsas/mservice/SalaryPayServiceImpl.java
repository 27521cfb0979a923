// Stand-in for the salary app's pay service (hsas ISalaryPayService): bank card change bills and pay settings.
package kd.swc.hsas.mservice;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.hrmp.hrpi.mservice.HRPIPerBankCardServiceImpl;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;

public class SalaryPayServiceImpl {

    private static final String BILL = "hsas_perbceditbill";
    private static final String IN_APPROVAL = "D";
    private static final String ABANDONED = "F";
    private static final String NEW_CARD = "0";
    /** in approval or rejected: still open */
    private static final List<String> PENDING = Arrays.asList("D", "E");
    private static final String NEWEST_FIRST = "createtime desc, id desc";

    private final SWCDataServiceHelper bills = new SWCDataServiceHelper(BILL);
    private final SWCDataServiceHelper cards = new SWCDataServiceHelper("hrpi_perbankcard");
    private final SWCDataServiceHelper paySettings = new SWCDataServiceHelper("hsas_paysetting");

    public Map<String, Object> getPerBankCardEditBillByPersonId(Long personId) {
        DynamicObject[] found = bills.query("id", new QFilter[]{new QFilter("person", "=", personId)}, NEWEST_FIRST);
        return response(true, new DynamicObjectCollection(Arrays.asList(found)), null);
    }

    public Map<String, Object> havePerBankCardEditBillByPersonId(Long personId) {
        QFilter[] filters = {new QFilter("person", "=", personId), new QFilter("billstatus", "in", PENDING)};
        return response(true, bills.queryOne("id", filters) != null, null);
    }

    public Map<String, Object> getPerBankCardEditBillDetailById(Long billId) {
        DynamicObject bill = bills.queryOne(billId);
        return response(bill != null, bill, bill == null ? "change bill " + billId + " does not exist" : null);
    }

    public Map<String, Object> getPerBankCardEditBillIdByPerBankCardId(Long perBankCardId) {
        DynamicObject bill = bills.queryOne("id", pendingOfCard(perBankCardId), NEWEST_FIRST);
        return response(true, bill == null ? 0L : bill.getLong("id"), null);
    }

    public Map<String, Object> abandonEditBillByPerBankCardId(Long perBankCardId) {
        return response(true, result(true, abandon(pendingOfCard(perBankCardId)) + " change bills abandoned"), null);
    }

    /**
     * abandons the card's pending bills (for a new card the person's pending new-card bills), then stores the new
     * bill in approval
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> abandonAndSubmitNewEditBill(Map<String, Object> params) {
        Map<String, Object> card = (Map<String, Object>) params.getOrDefault("bankcard", Collections.emptyMap());
        String missing = HRPIPerBankCardServiceImpl.missing(card);
        if (!missing.isEmpty()) {
            return response(true, result(false, "bank card lacks " + missing), null);
        }
        long cardId = number(card.get("perbankcard.id"));
        long personId = number(params.get("person"));
        abandon(cardId != 0L ? pendingOfCard(cardId) : new QFilter[]{new QFilter("person", "=", personId),
                new QFilter("edittype", "=", NEW_CARD), new QFilter("billstatus", "in", PENDING)});
        DynamicObject bill = bills.generateEmptyDynamicObject();
        long id = number(params.get("id"));
        bill.set("id", id);
        bill.set("billno", "BCEB" + id);
        bill.set("createtime", new Date());
        bill.set("edittype", params.get("edittype"));
        bill.set("billstatus", IN_APPROVAL);
        bill.set("person", personId);
        bill.set("employee", number(params.get("employee")));
        bill.set("perbankcard", cardId);
        bill.set("perbankcardvid", number(card.get("perbankcard.vid")));
        bill.set("bankdeposit", number(card.get("bankdeposit.id")));
        bill.set("accountrelation", number(card.get("accountrelation.id")));
        for (String key : new String[]{"bankcardnum", "username", "description"}) {
            bill.set(key, card.get(key));
        }
        bill.set("cardpurpose", HRPIPerBankCardServiceImpl.purposes(BILL, (List<Object>) card.get("cardpurpose.id")));
        bill.set("attachment", HRPIPerBankCardServiceImpl.attachments(BILL, (List<Map<String, Object>>) card.get("attachment")));
        bills.saveOne(bill);
        return response(true, result(true, "change bill BCEB" + id + " submitted"), null);
    }

    /**
     * points the person's pay setting at the person's most recently saved bank card
     */
    public Map<String, Object> synUpdatePaySetting(Long personId) {
        QFilter[] ofPerson = {new QFilter("person", "=", personId)};
        DynamicObject card = cards.queryOne("id", ofPerson, "modifytime desc, id desc");
        if (card == null) {
            return response(false, null, "person " + personId + " has no bank card");
        }
        DynamicObject setting = paySettings.queryOne("id", ofPerson);
        if (setting == null) {
            setting = paySettings.generateEmptyDynamicObject();
            setting.set("person", personId);
        }
        setting.set("perbankcard", card.getLong("id"));
        setting.set("modifytime", new Date());
        paySettings.saveOne(setting);
        return response(true, null, null);
    }

    private static QFilter[] pendingOfCard(Long perBankCardId) {
        return new QFilter[]{new QFilter("perbankcard", "=", perBankCardId), new QFilter("billstatus", "in", PENDING)};
    }

    private int abandon(QFilter[] filters) {
        DynamicObject[] pending = bills.query("id,billstatus", filters);
        for (DynamicObject bill : pending) {
            bill.set("billstatus", ABANDONED);
        }
        bills.save(pending);
        return pending.length;
    }

    private static OperationResult result(boolean success, String message) {
        OperationResult result = new OperationResult();
        result.setSuccess(success);
        result.setMessage(message);
        return result;
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    private static Map<String, Object> response(boolean success, Object data, String message) {
        Map<String, Object> response = new HashMap<>(4);
        response.put("success", success);
        response.put("data", data);
        response.put("message", message);
        return response;
    }
}
