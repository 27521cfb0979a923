package kd.swc.hspp.business.mservice.salary;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.swc.hspp.business.mservice.ServiceFactory;

/**
 * 薪资支付服务接口
 *
 */
public interface ISalaryPayService{

    /**
     * Each call asks ServiceFactory for the implementation. In SalaryPayService a failed remote
     * call gives null, false, or 0 from the bill-id lookup, so callers must check for those values
     * instead of expecting data.
     */
    static ISalaryPayService getInstance() {
        return ServiceFactory.getService(ISalaryPayService.class);
    }

    /**
     * 根据人员获取异动单据
     *
     * @param personId 人员ID
     */
    DynamicObjectCollection getPerBankCardEditBillByPersonId(Long personId);

    /**
     * 根据人员查询所属人员是否有在途单据
     *
     * @param personId 人员ID
     */
    boolean havePerBankCardEditBillByPersonId(Long personId);

    /**
     * 根据银行卡异动申请单id查询单据(最新明细)
     *
     * @param billId 异动申请单id
     */
    DynamicObject getPerBankCardEditBillDetailById(Long billId);

    /**
     * 根据收款银行账户id查询银行卡异动申请单id
     *
     * @param perBankCardId 收款银行账户id
     */
    Long getPerBankCardEditBillIdByPerBankCardId(Long perBankCardId);

    /**
     * 根据收款银行账户废弃异动单据
     *
     * @param perBankCardId 收款银行账户id
     */
    OperationResult abandonEditBillByPerBankCardId(Long perBankCardId);

    /**
     * 放弃原异动单据并重新提交异动单据
     *
     * @param params 参数
     */
    OperationResult abandonAndSubmitNewEditBill(Map<String, Object> params);

    /**
     * 同步更新工资支付设置台账信息
     * @param personId 人员ID
     * @return 是否成功
     */
    boolean synUpdatePaySetting(Long personId);
}
