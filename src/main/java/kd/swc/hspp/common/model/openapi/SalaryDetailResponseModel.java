/*
 * Answers an open-API detail request with two lists: the salary items of the slip and the payment
 * lines that paid it. Each list is null until its setter runs.
 */
package kd.swc.hspp.common.model.openapi;

import java.io.Serializable;
import java.util.List;

/**
 * 工资明细
 */
public class SalaryDetailResponseModel implements Serializable {

    private static final long serialVersionUID = 4316107805270976000L;

    /**
     * 薪资项目
     */
    private List<SalarySlipItemInfoModel> salaryItemInfoList;

    /**
     * 发放明细
     */
    private List<PayDetailInfoModel> payDetailInfoList;

    public List<SalarySlipItemInfoModel> getSalaryItemInfoList() {
        return salaryItemInfoList;
    }

    public void setSalaryItemInfoList(List<SalarySlipItemInfoModel> salaryItemInfoList) {
        this.salaryItemInfoList = salaryItemInfoList;
    }

    /**
     * Returns the stored list itself, so edits made through it change this response.
     */
    public List<PayDetailInfoModel> getPayDetailInfoList() {
        return payDetailInfoList;
    }

    public void setPayDetailInfoList(List<PayDetailInfoModel> payDetailInfoList) {
        this.payDetailInfoList = payDetailInfoList;
    }
}
