/*
 * Serializable bean for one salary entry in a pay calendar: a title, period text, net pay as a
 * string, a currency sign and flags for viewing and confirming. The three boolean flags start
 * false and currencySign starts as "¥", so a new instance offers no view or confirm action and
 * shows "¥" until the setters change them. SalaryCalendarVO carries these beans in lists, one list
 * per month.
 */
package kd.swc.hspp.business.salaryslip.pojo.dto;

import java.io.Serializable;

/**
 * 工资日历DTO
 */
public class SalaryCalendarDTO implements Serializable {
    /**
     * Fixed serialVersionUID lets Java deserialization accept streams from recompiled builds;
     * change it only when the fields change incompatibly.
     */
    private static final long serialVersionUID = 9211998973110707608L;

    /**
     * 工资盘标题
     */
    private String caption;

    /**
     * 是否可查看
     */
    private boolean view = false;

    /**
     * 申报期间
     */
    private String dateRange;

    /**
     * 是否可确认
     */
    private boolean confirm = false;

    /**
     * 是否需要确认或同意
     */
    private boolean needConfirm = false;

    /**
     * 生效范围内是否显示去确认按钮
      */
    private String showConfirm;

    /**
     * Defaults to "¥"; a caller with another currency must call setCurrencySign or the default is
     * shown.
     */
    private String currencySign = "¥";

    /**
     * 实发工资
     */
    private String pay;

    /**
     * Identifier kept as a plain string and never read by this class itself.
     */
    private String id;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isView() {
        return view;
    }

    public void setView(boolean view) {
        this.view = view;
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public void setCurrencySign(String currencySign) {
        this.currencySign = currencySign;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unlike the boolean flags, showConfirm is a String with no default, so it reads null until
     * set.
     */
    public String getShowConfirm() {
        return showConfirm;
    }

    public void setShowConfirm(String showConfirm) {
        this.showConfirm = showConfirm;
    }
}
