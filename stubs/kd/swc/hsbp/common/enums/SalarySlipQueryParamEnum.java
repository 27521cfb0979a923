// Stand-in for the sibling salary module's kd.swc.hsbp.common.enums.SalarySlipQueryParamEnum: the salary-calendar date fields a slip query can use.
package kd.swc.hsbp.common.enums;

public enum SalarySlipQueryParamEnum {

    RELEASETIME("releasetime"),

    PAYROLLDATE("payrolldate"),

    PAYDATE("paydate"),

    STARTDATE("startdate"),

    ENDDATE("enddate");

    private String code;

    SalarySlipQueryParamEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static SalarySlipQueryParamEnum getEnumByCode(String code) {
        for (SalarySlipQueryParamEnum paramEnum : values()) {
            if (paramEnum.code.equals(code)) {
                return paramEnum;
            }
        }
        return null;
    }
}
