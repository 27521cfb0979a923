/*
 * Saves bank card edits straight to the person record without approval. For an existing card it
 * first withdraws any pending change bill, then saves the form data with its attachments, then may
 * sync pay settings. A failure in either of the first two steps stops the flow and returns false.
 * A null result counts as failure and is only logged.
 */
package kd.swc.hspp.business.bankcard.savestrategy;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.IFormView;
import kd.bos.form.control.AttachmentPanel;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsbp.business.perbankcard.PerBankcardServiceHelper;
import kd.swc.hspp.business.bankcard.PerBankCardHelper;

/**
 * 免审批直接保存
 *
 */
public class DirectSaveStrategy implements BaseSaveStrategy {

    private static final Log LOGGER = LogFactory.getLog(DirectSaveStrategy.class);

    @Override
    public Boolean dealData(IFormView view, DynamicObject perBankCardDetail) {
        // 保存数据逻辑
        // 如果已有银行卡，则为修改
        // 撤回已有变更单
        DynamicObject perBankCard = perBankCardDetail.getDynamicObject("perbankcard");
        // The withdrawal must succeed before saving; if it fails, the save never runs and the card
        // stays as it was.
        if (perBankCard != null) {
            OperationResult operationResult = PerBankCardHelper.abandonEditBill(perBankCard.getLong("id"));
            if (operationResult == null || !operationResult.isSuccess()) {
                if (operationResult != null) {
                    view.showOperationResult(operationResult);
                }
                LOGGER.info("abandonEditBill error,perBankCardId is {}", perBankCard.getString("id"));
                return false;
            }
        }
        // 执行保存
        AttachmentPanel att = view.getControl("attachment");
        List<Map<String, Object>> attachmentData = att.getAttachmentData();
        OperationResult operationResult = PerBankCardHelper.savePerBankCard(attachmentData, perBankCardDetail);

        if (operationResult == null || !operationResult.isSuccess()) {
            if (operationResult != null) {
                view.showOperationResult(operationResult);
            }
            LOGGER.info("savePerBankCard error");
            return false;
        }

        // Pay settings are synced only when getUpdateSettingStatus is on; a failed sync is only
        // logged and the method still returns true.
        if (PerBankcardServiceHelper.getUpdateSettingStatus()&& !PerBankCardHelper.updatePaySetting(perBankCardDetail.getLong("person.id"))) {
            LOGGER.info("updatePaySetting error");
        }
        return true;
    }

}
