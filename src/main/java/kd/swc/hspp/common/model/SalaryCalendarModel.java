/*
 * Gathers what one salary calendar entry needs on a salary slip: a title and date texts, viewing
 * and confirmation flags, the linked salary file and its primary-job flag, decryption inputs,
 * gross and net totals with their currency symbol and precision, and the slip view version. It is
 * a mutable bean with no validation. The dates are stored as preformatted strings, while the
 * totals stay BigDecimal, and nothing in the class rounds them.
 */
package kd.swc.hspp.common.model;

import java.math.BigDecimal;

/**
 * 发薪日历模型
 */
public class SalaryCalendarModel {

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
     * 是否可查看
     */
    private boolean view;

    /**
     * 是否已确认
     */
    private boolean confirm;

    /**
     * 月份
     */
    private String month;

    /**
     * 备注
     */
    private String remark;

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
     * 薪资档案id
     */
    private Long salaryFileId;

    /**
     * 是否主任职
     */
    private Boolean primary;

    /**
     * 工资条加密key
     */
    private String encryptKey;

    /**
     * 工资条加密信息
     */
    private SalarySlipEncryModel salarySlipEncryModel;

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
     * 是否显示发放流水
     */
    private Boolean showPayFlow = Boolean.FALSE;

    /**
     * 核算币种符号
     */
    private String calSign;

    /**
     * 金额精度
     */
    private int scale;

    /**
     * 工资条视图版本id
     */
    private Long salarySlipViewVersionId;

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

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    /**
     * view and confirm are primitive booleans, so they default to false when never set, unlike the
     * boxed primary flag.
     */
    public void setView(boolean view) {
        this.view = view;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The payroll, pay and release dates are plain strings. This class applies no format, so each
     * holds whatever text its setter received.
     */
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

    public Long getSalaryFileId() {
        return salaryFileId;
    }

    public void setSalaryFileId(Long salaryFileId) {
        this.salaryFileId = salaryFileId;
    }

    /**
     * This flag is boxed, so it stays null until set, and code that unboxes it must check for null
     * first.
     */
    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /**
     * Stores the reference it is given, so later changes to that SalarySlipEncryModel show through
     * this calendar.
     */
    public void setSalarySlipEncryModel(SalarySlipEncryModel salarySlipEncryModel) {
        this.salarySlipEncryModel = salarySlipEncryModel;
    }

    /**
     * Both totals keep whatever BigDecimal scale they were set with. The separate scale field is
     * never applied to them inside this class.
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

    public Long getCalCurrencyId() {
        return calCurrencyId;
    }

    public void setCalCurrencyId(Long calCurrencyId) {
        this.calCurrencyId = calCurrencyId;
    }

    /**
     * This field starts as Boolean.FALSE, so unlike the other boxed fields it reads false rather
     * than null until set. Calling setShowPayFlow(null) would still make it null.
     */
    public Boolean getShowPayFlow() {
        return showPayFlow;
    }

    public void setShowPayFlow(Boolean showPayFlow) {
        this.showPayFlow = showPayFlow;
    }

    public String getCalSign() {
        return calSign;
    }

    public void setCalSign(String calSign) {
        this.calSign = calSign;
    }

    /**
     * This is a primitive int, so an unset precision reads 0. Used with BigDecimal.setScale, 0
     * means no decimal places.
     */
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public Long getSalarySlipViewVersionId() {
        return salarySlipViewVersionId;
    }

    public void setSalarySlipViewVersionId(Long salarySlipViewVersionId) {
        this.salarySlipViewVersionId = salarySlipViewVersionId;
    }
}
