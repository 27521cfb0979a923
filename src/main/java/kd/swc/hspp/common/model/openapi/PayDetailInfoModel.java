/*
 * Describes one payment line for the open API: the payment type, the payment currency with its
 * symbol and precision, the amount, the account relation, the payee bank, the account number and
 * the payee name. Each referenced record appears as an id, code and name together. The amount is
 * text, and the precision is a primitive int. No field is computed from another.
 */
package kd.swc.hspp.common.model.openapi;

import java.io.Serializable;

/**
 * 发放明细信息
 */
public class PayDetailInfoModel implements Serializable {

    private static final long serialVersionUID = -8479192451950514492L;

    /**
     * 支付方式id
     */
    private Long payTypeId;

    /**
     * 支付方式编码
     */
    private String payTypeNum;

    /**
     * 支付方式名称
     */
    private String payTypeName;

    /**
     * 支付币种id
     */
    private Long payCurrencyId;

    /**
     * 支付币种编码
     */
    private String payCurrencyNum;

    /**
     * 支付币种名称
     */
    private String payCurrencyName;

    /**
     * 支付币种符号
     */
    private String payCurSign;

    /**
     * 支付币种精度
     */
    private int payCurScale;

    /**
     * 支付金额
     */
    private String payAmount;

    /**
     * 账户关系id
     */
    private Long payRollacrelId;

    /**
     * 账户关系编码
     */
    private String payRollacrelNum;

    /**
     * 账户关系名称
     */
    private String payRollacrelName;

    /**
     * 收款银行id
     */
    private Long beBankId;

    /**
     * 收款银行编码
     */
    private String beBankNum;

    /**
     * 收款银行名称
     */
    private String beBankName;

    /**
     * 银行账号
     */
    private String bankAccount;

    /**
     * 收款人
     */
    private String receiverName;

    /**
     * The type, currency, account relation and bank each follow the same id, code and name triple,
     * and this class never checks that the three agree.
     */
    public Long getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(Long payTypeId) {
        this.payTypeId = payTypeId;
    }

    public String getPayTypeNum() {
        return payTypeNum;
    }

    public void setPayTypeNum(String payTypeNum) {
        this.payTypeNum = payTypeNum;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    /**
     * Boxed Long, null until set, as are payTypeId, payRollacrelId and beBankId.
     */
    public Long getPayCurrencyId() {
        return payCurrencyId;
    }

    public void setPayCurrencyId(Long payCurrencyId) {
        this.payCurrencyId = payCurrencyId;
    }

    public String getPayCurrencyNum() {
        return payCurrencyNum;
    }

    public void setPayCurrencyNum(String payCurrencyNum) {
        this.payCurrencyNum = payCurrencyNum;
    }

    public String getPayCurrencyName() {
        return payCurrencyName;
    }

    public void setPayCurrencyName(String payCurrencyName) {
        this.payCurrencyName = payCurrencyName;
    }

    public String getPayCurSign() {
        return payCurSign;
    }

    public void setPayCurSign(String payCurSign) {
        this.payCurSign = payCurSign;
    }

    /**
     * This is a primitive int, so an unset precision reads 0.
     */
    public int getPayCurScale() {
        return payCurScale;
    }

    public void setPayCurScale(int payCurScale) {
        this.payCurScale = payCurScale;
    }

    /**
     * The amount is a String. Nothing here ties its decimal places to payCurScale, so a value such
     * as 12.345 can sit beside a scale of 2.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public Long getPayRollacrelId() {
        return payRollacrelId;
    }

    public void setPayRollacrelId(Long payRollacrelId) {
        this.payRollacrelId = payRollacrelId;
    }

    public String getPayRollacrelNum() {
        return payRollacrelNum;
    }

    public void setPayRollacrelNum(String payRollacrelNum) {
        this.payRollacrelNum = payRollacrelNum;
    }

    public String getPayRollacrelName() {
        return payRollacrelName;
    }

    public void setPayRollacrelName(String payRollacrelName) {
        this.payRollacrelName = payRollacrelName;
    }

    public Long getBeBankId() {
        return beBankId;
    }

    public void setBeBankId(Long beBankId) {
        this.beBankId = beBankId;
    }

    public String getBeBankNum() {
        return beBankNum;
    }

    public void setBeBankNum(String beBankNum) {
        this.beBankNum = beBankNum;
    }

    public String getBeBankName() {
        return beBankName;
    }

    public void setBeBankName(String beBankName) {
        this.beBankName = beBankName;
    }

    /**
     * Returns the account exactly as it was set, because this class applies no masking.
     */
    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
}
