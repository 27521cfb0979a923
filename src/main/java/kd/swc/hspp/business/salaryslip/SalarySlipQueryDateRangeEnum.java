/*
 * Maps the date-range codes of the salary-slip query into enum constants and turns a chosen code
 * into a start/end Date pair based on the current time. getQueryDateRange resolves the code
 * through getEnum and then picks the bounds per constant, handing the CUSTOM case to the nested
 * CustomParam, which reads a count and a "Y"/"M" unit. A null bound in the returned Tuple means no
 * limit on that side.
 */
package kd.swc.hspp.business.salaryslip;

import java.util.Date;

import kd.bos.dataentity.Tuple;
import kd.swc.hsbp.common.util.SWCDateTimeUtils;

/**
 * 薪资条查询日期范围
 */
public enum SalarySlipQueryDateRangeEnum {
    /**
     * 不限
     */
    UNLIMITED("0"),
    /**
     * 最近一个月
     */
    NEARLY_A_MONTH("1"),
    /**
     * 最近三个月
     */
    NEARLY_THREE_MONTH("2"),
    /**
     * 最近一年
     */
    NEARLY_A_YEAR("3"),
    /**
     * 自定义
     */
    CUSTOM("4");

    /**
     * Dropdown value matched by getEnum; each constant has a distinct code from "0" to "4".
     */
    private String code;

    SalarySlipQueryDateRangeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * 下拉框编码转义
     *
     * @param code code
     * @return SalarySlipQueryDateRangeEnum
     */
    public static SalarySlipQueryDateRangeEnum getEnum(String code) {
        // A missing code is treated as no date filter rather than an error.
        if (code == null) {
            return UNLIMITED;
        }
        SalarySlipQueryDateRangeEnum[] enums = values();
        for (SalarySlipQueryDateRangeEnum rangeEnum : enums) {
            if (code.equals(rangeEnum.getCode())) {
                return rangeEnum;
            }
        }
        // Any code that matches no constant also falls back to UNLIMITED, so the caller always
        // gets a non-null enum.
        return UNLIMITED;
    }

    /**
     * 获得查询范围的边界值
     *
     * @param code      code
     * @param queryNum
     * @param queryDate
     * @return Tuple
     */
    public static Tuple<Date, Date> getQueryDateRange(String code, int queryNum, String queryDate) {
        SalarySlipQueryDateRangeEnum dateRangeEnum = getEnum(code);
        // Default of two nulls is what UNLIMITED and any unmatched case return.
        Tuple<Date, Date> dates = new Tuple<>(null, null);
        Date date = new Date();
        switch (dateRangeEnum) {
            case UNLIMITED:
                break;
            case NEARLY_A_MONTH:
                dates = new Tuple<>(SalarySlipHelper.getDateFirst(date), SalarySlipHelper.getDateLast(date));
                break;
            case NEARLY_THREE_MONTH:
                Date dateFirst = SalarySlipHelper.getDateFirst(date);
                // Start is the getDateFirst value for today moved back two months, so the window
                // covers the current month plus the two before it, e.g. a date in May yields a
                // start in March.
                dates = new Tuple<>(SWCDateTimeUtils.addMonth(dateFirst, -2), SalarySlipHelper.getDateLast(date));
                break;
            case NEARLY_A_YEAR:
                // Bounds come from the calendar year of today through getYearFirst/getYearLast,
                // not from a trailing twelve-month window.
                int year = SWCDateTimeUtils.getYear(date);
                dates = new Tuple<>(SalarySlipHelper.getYearFirst(year), SalarySlipHelper.getYearLast(year));
                break;
            case CUSTOM:
                CustomParam customParam = new CustomParam(queryNum, queryDate);
                dates = customParam.getQueryDateRange();
                break;
            default:
                break;
        }
        return dates;
    }

    /**
     * Holds the custom count and unit ("Y" or "M") and computes the bounds for the CUSTOM case.
     */
    static class CustomParam {
        private int queryNum;
        private String queryDate;

        CustomParam(int queryNum, String queryDate) {
            this.queryNum = queryNum;
            this.queryDate = queryDate;
        }

        public int getQueryNum() {
            return queryNum;
        }

        public String getQueryDate() {
            return queryDate;
        }

        Tuple<Date, Date> getQueryDateRange() {
            Tuple<Date, Date> dates = new Tuple<>(null, null);
            Date date = new Date();
            // "Y" counts the current year as one of queryNum years, so queryNum 3 gives a start
            // year of the current year minus 2 and an end in the current year.
            if ("Y".equals(queryDate)) {
                int year = SWCDateTimeUtils.getYear(date);
                dates = new Tuple<>(SalarySlipHelper.getYearFirst(year - queryNum + 1), SalarySlipHelper.getYearLast(year));
            }
            // "M" uses the same offset rule by month: queryNum 3 moves back 2 months, matching
            // NEARLY_THREE_MONTH; any other unit leaves both bounds null.
            if ("M".equals(queryDate)) {
                Date dateFirst = SalarySlipHelper.getDateFirst(date);
                dates = new Tuple<>(SWCDateTimeUtils.addMonth(dateFirst, -queryNum + 1), SalarySlipHelper.getDateLast(date));
            }
            return dates;
        }
    }

}
