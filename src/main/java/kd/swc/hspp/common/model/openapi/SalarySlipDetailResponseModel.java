/*
 * Serializable wrapper around a list of slip detail models. The setter stores the given list
 * reference as is, so the list may be null, empty or shared with the caller.
 */
package kd.swc.hspp.common.model.openapi;

import java.io.Serializable;
import java.util.List;

/**
 * 工资条明细查询返回结果
 */
public class SalarySlipDetailResponseModel implements Serializable {

    private static final long serialVersionUID = 146919931645180333L;

    /**
     * 工资条列表
     */
    private List<SalarySlipDetailModel> salarySlip;

    public List<SalarySlipDetailModel> getSalarySlip() {
        return salarySlip;
    }

    public void setSalarySlip(List<SalarySlipDetailModel> salarySlip) {
        this.salarySlip = salarySlip;
    }
}
