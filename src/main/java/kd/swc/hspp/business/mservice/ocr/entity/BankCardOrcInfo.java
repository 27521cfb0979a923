/*
 * Holds the fields read from a bank card image: bank details, validity and card number, each as
 * plain text.
 */
package kd.swc.hspp.business.mservice.ocr.entity;

public class BankCardOrcInfo {

    /**
     * 银行信息
     */
    private String bankInfo;

    /**
     * 有效期
     */
    private String validDate;

    /**
     * 卡号
     */
    private String cardNo;

    public String getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Lists all three fields with their values in quotes; a null field prints as null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "BankCardOrcInfo{" +
                "bankInfo='" + bankInfo + '\'' +
                ", validDate='" + validDate + '\'' +
                ", cardNo='" + cardNo + '\'' +
                '}';
    }
}
