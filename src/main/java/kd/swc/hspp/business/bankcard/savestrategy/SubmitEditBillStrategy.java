/*
 * Routes bank card edits through approval. It builds a change bill from the form's edited fields
 * and the attachment panel, then hands it to the salary pay service. That service withdraws any
 * existing bill and submits the new one in a single call. The call's success flag is the return
 * value, and its messages are shown on the view when it fails.
 */
package kd.swc.hspp.business.bankcard.savestrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IFormView;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.orm.ORM;
import kd.swc.hspp.business.mservice.salary.ISalaryPayService;

/**
 *  提交单据（有审批流场景）
 */
public class SubmitEditBillStrategy implements BaseSaveStrategy {
    @Override
    public Boolean dealData(IFormView view, DynamicObject perBankCardDetail) {
        AttachmentPanel att = view.getControl("attachment");
        List<Map<String, Object>> attachmentData = att.getAttachmentData();

        Map<String, Object> param = buildParam(attachmentData, perBankCardDetail);

        // Withdrawing the prior bill and submitting the new one both happen in this one service
        // call, so no separate abandonEditBill call comes first.
        OperationResult operationResult = ISalaryPayService.getInstance().abandonAndSubmitNewEditBill(param);
        if (!operationResult.isSuccess()) {
            view.showOperationResult(operationResult);
        }
        return operationResult.isSuccess();
    }

    /**
     * 构建参数
     *
     * @param attachmentData
     * @param perBankCardDetail
     * @return
     */
    private Map<String, Object> buildParam(List<Map<String, Object>> attachmentData, DynamicObject perBankCardDetail) {
        Map<String, Object> map = new HashMap<>(16);
        DynamicObject perBankCard = perBankCardDetail.getDynamicObject("perbankcard");
        // The bill id is generated here, before submission, from the hsas_perbceditbill entity's
        // id sequence.
        Long bankCardEditBillId = ORM.create().genLongId("hsas_perbceditbill");
        // Edit type "0" marks a new card and "1" a change to an existing card, following whether a
        // perbankcard is linked.
        String editType = perBankCard == null ? "0" : "1";

        map.put("id", bankCardEditBillId);
        map.put("edittype", editType);
        map.put("person", perBankCardDetail.getLong("person.id"));
        map.put("employee", perBankCardDetail.getLong("employee.id"));

        Map<String, Object> bankCardMap = new HashMap<>(16);
        // For a new card, the card id and version id are sent as 0L; for a change, they come from
        // the card's id and sourcevid.
        bankCardMap.put("perbankcard.id", perBankCard == null ? 0L : perBankCard.getLong("id"));
        bankCardMap.put("perbankcard.vid", perBankCard == null ? 0L : perBankCard.getLong("sourcevid"));
        bankCardMap.put("username", perBankCardDetail.getString("usernameedit"));
        bankCardMap.put("bankdeposit.id", perBankCardDetail.getLong("bankdepositedit.id"));
        List<Long> cardPurposeList = perBankCardDetail.getDynamicObjectCollection("cardpurposeedit").stream().map(data -> data.getLong("fbasedataid_id")).collect(Collectors.toList());
        bankCardMap.put("cardpurpose.id", cardPurposeList);
        bankCardMap.put("accountrelation.id", perBankCardDetail.getLong("accountrelationedit.id"));
        bankCardMap.put("bankcardnum", perBankCardDetail.getString("bankcardnumedit"));
        bankCardMap.put("description", perBankCardDetail.getString("descriptionedit"));
        bankCardMap.put("person.id", perBankCardDetail.getLong("person.id"));
        bankCardMap.put("employee.id", perBankCardDetail.getLong("employee.id"));
        bankCardMap.put(ATTACHMENT, attachmentData);
        map.put("bankcard", bankCardMap);
        return map;
    }
}
