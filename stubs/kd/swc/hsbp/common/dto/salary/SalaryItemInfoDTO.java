// Stand-in for the sibling salary module's kd.swc.hsbp.common.dto.salary.SalaryItemInfoDTO: one salary item value of a slip (JSON field "null" marks an empty value).
package kd.swc.hsbp.common.dto.salary;

import java.io.Serializable;

public class SalaryItemInfoDTO implements Serializable {

    private static final long serialVersionUID = -7026397269716788499L;

    private Long salaryItemId;

    private String showType;

    private boolean nullValue;

    private String calAmount;

    private Long calCurrencyId;

    private String numValue;

    private String boolValue;

    private String textValue;

    private String dateValue;

    public Long getSalaryItemId() {
        return salaryItemId;
    }

    public void setSalaryItemId(Long salaryItemId) {
        this.salaryItemId = salaryItemId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public boolean isNull() {
        return nullValue;
    }

    public void setNull(boolean nullValue) {
        this.nullValue = nullValue;
    }

    public String getCalAmount() {
        return calAmount;
    }

    public void setCalAmount(String calAmount) {
        this.calAmount = calAmount;
    }

    public Long getCalCurrencyId() {
        return calCurrencyId;
    }

    public void setCalCurrencyId(Long calCurrencyId) {
        this.calCurrencyId = calCurrencyId;
    }

    public String getNumValue() {
        return numValue;
    }

    public void setNumValue(String numValue) {
        this.numValue = numValue;
    }

    public String getBoolValue() {
        return boolValue;
    }

    public void setBoolValue(String boolValue) {
        this.boolValue = boolValue;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }
}
