/*
 * Carries one salary calendar header for the open API. The title, period and dates are
 * preformatted strings, the gross and net totals are BigDecimal, and the calculation currency
 * appears as an id, code and name. It is a serializable bean with no logic, so any formatting or
 * rounding must happen before the setters are called.
 */
package kd.swc.hspp.common.model.openapi;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 发薪日历信息
 */
public class SalaryCalendarResponseModel implements Serializable {

    private static final long serialVersionUID = -7787269880349380405L;

    /**
     * 发薪日历id
     */
    private Long id;

    /**
     * 标题
     */
    private String caption;

    /**
     * 期间范围
     */
    private String dateRange;

    /**
     * 核算日期
     */
    private String payrollDate;

    /**
     * 支付日期
     */
    private String payDate;

    /**
     * 发布时间
     */
    private String releaseTime;

    /**
     * 应发合计
     */
    private BigDecimal totalSalary;

    /**
     * 实发合计
     */
    private BigDecimal netSalary;

    /**
     * 核算币种id
     */
    private Long calCurrencyId;

    /**
     * 核算币种编码
     */
    private String calCurrencyNum;

    /**
     * 核算币种名称
     */
    private String calCurrencyName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * The period is a single text, and no separate start or end dates are kept.
     */
    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getPayrollDate() {
        return payrollDate;
    }

    public void setPayrollDate(String payrollDate) {
        this.payrollDate = payrollDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    /**
     * Totals keep the scale they were set with. No precision field travels with them here, so a
     * reader takes the decimal places from the value itself.
     */
    public BigDecimal getTotalSalary() {
        return totalSalary;
    }

    public void setTotalSalary(BigDecimal totalSalary) {
        this.totalSalary = totalSalary;
    }

    public BigDecimal getNetSalary() {
        return netSalary;
    }

    public void setNetSalary(BigDecimal netSalary) {
        this.netSalary = netSalary;
    }

    /**
     * The currency code and name are separate fields and are not derived from this id.
     */
    public Long getCalCurrencyId() {
        return calCurrencyId;
    }

    public void setCalCurrencyId(Long calCurrencyId) {
        this.calCurrencyId = calCurrencyId;
    }

    public String getCalCurrencyNum() {
        return calCurrencyNum;
    }

    public void setCalCurrencyNum(String calCurrencyNum) {
        this.calCurrencyNum = calCurrencyNum;
    }

    public String getCalCurrencyName() {
        return calCurrencyName;
    }

    public void setCalCurrencyName(String calCurrencyName) {
        this.calCurrencyName = calCurrencyName;
    }
}
