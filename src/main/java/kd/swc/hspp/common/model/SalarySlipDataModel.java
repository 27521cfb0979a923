/*
 * Wraps the ordered list of groups that make up one salary slip's data. The list is null until
 * set, and the getter hands back that same list.
 */
package kd.swc.hspp.common.model;

import java.util.List;

/**
 * 工资条数据模型
 */
public class SalarySlipDataModel {

    /**
     * 分组列表
     */
    private List<SalarySlipDataGroupModel> salarySlipDataGroupModelList;

    public List<SalarySlipDataGroupModel> getSalarySlipDataGroupModelList() {
        return salarySlipDataGroupModelList;
    }

    public void setSalarySlipDataGroupModelList(List<SalarySlipDataGroupModel> salarySlipDataGroupModelList) {
        this.salarySlipDataGroupModelList = salarySlipDataGroupModelList;
    }
}
