/*
 * Groups one month's SalaryCalendarDTO entries with the numeric month and the text to display for
 * that month. Build it empty and fill it with setters, or pass all three values to the full
 * constructor.
 */
package kd.swc.hspp.business.salaryslip.pojo.vo;

import java.io.Serializable;
import java.util.List;

import kd.swc.hspp.business.salaryslip.pojo.dto.SalaryCalendarDTO;

/**
 * 工资日历VO
 */
public class SalaryCalendarVO implements Serializable {

	private static final long serialVersionUID = 1081026267542647977L;

	/**
     * 月份
     */
    private Integer month;

    /**
     * 展示的月份
     */
    private String showMonth;

    /**
     * 工资详情
     */
    private List<SalaryCalendarDTO> data;

    public SalaryCalendarVO() {
    }

    /**
     * Stores the given list reference as it is, so later changes to that list are visible through
     * getData.
     */
    public SalaryCalendarVO(Integer month, String showMonth, List<SalaryCalendarDTO> data) {
        this.month = month;
        this.showMonth = showMonth;
        this.data = data;
    }

    /**
     * Month is a boxed Integer and is null on the no-argument path until setMonth is called.
     */
    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public String getShowMonth() {
        return showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }

    public List<SalaryCalendarDTO> getData() {
        return data;
    }

    public void setData(List<SalaryCalendarDTO> data) {
        this.data = data;
    }
}
