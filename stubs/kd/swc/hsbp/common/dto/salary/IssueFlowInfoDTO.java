// Stand-in for the sibling salary module's kd.swc.hsbp.common.dto.salary.IssueFlowInfoDTO: one pay flow of a slip (pay type, bank, account relation, currency, amount, receiver).
package kd.swc.hsbp.common.dto.salary;

import java.io.Serializable;

public class IssueFlowInfoDTO implements Serializable {

    private static final long serialVersionUID = -5792930806264813176L;

    private Long payTypeId;

    private Long beBankId;

    private Long payRollacrelId;

    private Long payCurrencyId;

    private Boolean mustBankCard;

    private String payAmount;

    private String receiverName;

    private String bankAccount;

    public Long getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(Long payTypeId) {
        this.payTypeId = payTypeId;
    }

    public Long getBeBankId() {
        return beBankId;
    }

    public void setBeBankId(Long beBankId) {
        this.beBankId = beBankId;
    }

    public Long getPayRollacrelId() {
        return payRollacrelId;
    }

    public void setPayRollacrelId(Long payRollacrelId) {
        this.payRollacrelId = payRollacrelId;
    }

    public Long getPayCurrencyId() {
        return payCurrencyId;
    }

    public void setPayCurrencyId(Long payCurrencyId) {
        this.payCurrencyId = payCurrencyId;
    }

    public Boolean getMustBankCard() {
        return mustBankCard;
    }

    public void setMustBankCard(Boolean mustBankCard) {
        this.mustBankCard = mustBankCard;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
