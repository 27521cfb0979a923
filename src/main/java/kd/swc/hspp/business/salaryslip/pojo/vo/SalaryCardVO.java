/*
 * Serializable view of a salary payment card: the card type to display, the net pay string, a
 * currency sign, the card details as a SalaryCardDTO, and whether the eye toggle is shown.
 */
package kd.swc.hspp.business.salaryslip.pojo.vo;

import java.io.Serializable;

import kd.swc.hspp.business.salaryslip.pojo.dto.SalaryCardDTO;

/**
 * 工资支付卡VO
 */
public class SalaryCardVO  implements Serializable {

    private static final long serialVersionUID = 2640075368909646264L;

    /**
     * 显示的卡类型
     */
    private String type;

    /**
     * 是否展示小眼睛
     */
    private Boolean showEye = Boolean.FALSE;

    /**
     * 实发工资
     */
    private String pay;

    /**
     * 币种符号
     */
    private String currencySign;

    /**
     * 支付卡信息
     */
    private SalaryCardDTO card;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Starts as Boolean.FALSE rather than null, so an unset value reads false; setShowEye(null)
     * can still make it null.
     */
    public Boolean getShowEye() {
        return showEye;
    }

    public void setShowEye(Boolean showEye) {
        this.showEye = showEye;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    /**
     * Unlike SalaryCalendarDTO, this currencySign has no default and is null until set.
     */
    public String getCurrencySign() {
        return currencySign;
    }

    public void setCurrencySign(String currencySign) {
        this.currencySign = currencySign;
    }

    public SalaryCardDTO getCard() {
        return card;
    }

    public void setCard(SalaryCardDTO card) {
        this.card = card;
    }
}
