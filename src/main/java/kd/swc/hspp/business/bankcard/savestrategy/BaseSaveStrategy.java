/*
 * Contract for save strategies: dealData takes the form view and its extracted bank card detail
 * and reports whether the save succeeded.
 */
package kd.swc.hspp.business.bankcard.savestrategy;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.swc.hspp.business.bankcard.PerBankCardConstants;

public interface BaseSaveStrategy extends PerBankCardConstants {

    /**
     * 处理业务数据
     * @param view
     * @param perBankCardDetail 界面提取的数据
     */
    Boolean dealData(IFormView view, DynamicObject perBankCardDetail);
}
