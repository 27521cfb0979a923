/*
 * Holds the summary detail for one salary calendar. The calendar id and release month are fixed at
 * construction. The salary item list and issue flow list are attached later and stay null until
 * set.
 */
package kd.swc.hspp.common.model;

import java.util.Date;
import java.util.List;

import kd.swc.hsbp.common.dto.salary.IssueFlowInfoDTO;
import kd.swc.hsbp.common.dto.salary.SalaryItemInfoDTO;

/**
 * 薪资汇总明细模型，一个发薪日历一条
 */
public class SalarySlipSumDetailModel {

    /**
     * 发薪日历id
     */
    private final String salaryCalendarId;

    /**
     * 发放月份
     */
    private final Date releaseMonth;

    /**
     * 薪资项目
     */
    private List<SalaryItemInfoDTO> salaryItemInfoList;

    /**
     * 发放流水
     */
    private List<IssueFlowInfoDTO> issueFlowInfoList;

    /**
     * Both arguments are stored in final fields. The calendar id is kept as a String, not the Long
     * used by other models.
     */
    public SalarySlipSumDetailModel(String salaryCalendarId, Date releaseMonth) {
        this.salaryCalendarId = salaryCalendarId;
        this.releaseMonth = releaseMonth;
    }

    public String getSalaryCalendarId() {
        return salaryCalendarId;
    }

    /**
     * Returns the Date itself, and Date is mutable, so changing it alters this model even though
     * the field is final.
     */
    public Date getReleaseMonth() {
        return releaseMonth;
    }

    public List<SalaryItemInfoDTO> getSalaryItemInfoList() {
        return salaryItemInfoList;
    }

    public void setSalaryItemInfoList(List<SalaryItemInfoDTO> salaryItemInfoList) {
        this.salaryItemInfoList = salaryItemInfoList;
    }

    public List<IssueFlowInfoDTO> getIssueFlowInfoList() {
        return issueFlowInfoList;
    }

    public void setIssueFlowInfoList(List<IssueFlowInfoDTO> issueFlowInfoList) {
        this.issueFlowInfoList = issueFlowInfoList;
    }
}
