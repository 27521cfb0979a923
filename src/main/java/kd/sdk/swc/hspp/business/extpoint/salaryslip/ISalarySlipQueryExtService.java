package kd.sdk.swc.hspp.business.extpoint.salaryslip;

import kd.sdk.swc.hspp.common.events.SalarySlipPersonVerifyEvent;

/**
 * 工资条查询扩展服务
 */
public interface ISalarySlipQueryExtService {

    /**
     * 工资条查询人员校验，有权限时设置havePerm为true
     *
     * @param verifyEvent 人员校验事件
     */
    void salarySlipQueryPersonVerify(SalarySlipPersonVerifyEvent verifyEvent);
}
