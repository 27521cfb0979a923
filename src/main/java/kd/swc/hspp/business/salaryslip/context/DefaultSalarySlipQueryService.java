/*
 * Default salary-slip query extension whose person-verification hook does nothing, leaving the
 * event exactly as received.
 */
package kd.swc.hspp.business.salaryslip.context;

import kd.sdk.swc.hspp.business.extpoint.salaryslip.ISalarySlipQueryExtService;
import kd.sdk.swc.hspp.common.events.SalarySlipPersonVerifyEvent;

/**
 * 默认薪资条查看权限校验
 *
 */
public class DefaultSalarySlipQueryService implements ISalarySlipQueryExtService {


    @Override
    public void salarySlipQueryPersonVerify(SalarySlipPersonVerifyEvent verifyEvent) {
        // 默认扩展不做任何事情
    }
}
