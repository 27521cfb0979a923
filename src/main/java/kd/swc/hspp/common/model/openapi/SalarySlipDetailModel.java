/*
 * Serializable holder pairing one salary slip's calendar model with its detail model. Both fields
 * start null and are set independently through plain setters, with no check that the two belong
 * together.
 */
package kd.swc.hspp.common.model.openapi;

import java.io.Serializable;

/**
 * 单张工资条明细
 */
public class SalarySlipDetailModel implements Serializable {

    /**
     * Kept fixed so serialized forms match as long as this value is unchanged.
     */
    private static final long serialVersionUID = 8419610461917098552L;

    /**
     * 发薪日历信息
     */
    private SalaryCalendarResponseModel calendar;

    /**
     * 工资明细
     */
    private SalaryDetailResponseModel detail;

    public SalaryCalendarResponseModel getCalendar() {
        return calendar;
    }

    public void setCalendar(SalaryCalendarResponseModel calendar) {
        this.calendar = calendar;
    }

    public SalaryDetailResponseModel getDetail() {
        return detail;
    }

    public void setDetail(SalaryDetailResponseModel detail) {
        this.detail = detail;
    }
}
