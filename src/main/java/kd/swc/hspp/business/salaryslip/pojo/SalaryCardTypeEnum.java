/*
 * Two card kinds, cash and bank, each carrying a lowercase string code that getType returns.
 */
package kd.swc.hspp.business.salaryslip.pojo;

/**
 * 卡类型
 */
public enum  SalaryCardTypeEnum {

    /**
     * 现金类型的卡
     */
    CASH_TYPE("cash"),

    /**
     * 银行类型的卡
     */
    BANK_TYPE("bank");

    private String type;

    SalaryCardTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
