/*
 * Serializable record of one salary item on a slip: its id, code, name and value. Each is set
 * independently and is null until set.
 */
package kd.swc.hspp.common.model.openapi;

import java.io.Serializable;

/**
 * 薪资项目信息
 */
public class SalarySlipItemInfoModel implements Serializable {

    private static final long serialVersionUID = -9203529884801218813L;

    /**
     * 薪资项目id
     */
    private Long salaryItemId;

    /**
     * 薪资项目编码
     */
    private String salaryItemNum;

    /**
     * 薪资项目名称
     */
    private String salaryItemName;

    /**
     * 项目值
     */
    private String value;

    /**
     * The id is a boxed Long, so it can be null, unlike a primitive long.
     */
    public Long getSalaryItemId() {
        return salaryItemId;
    }

    public void setSalaryItemId(Long salaryItemId) {
        this.salaryItemId = salaryItemId;
    }

    public String getSalaryItemNum() {
        return salaryItemNum;
    }

    public void setSalaryItemNum(String salaryItemNum) {
        this.salaryItemNum = salaryItemNum;
    }

    public String getSalaryItemName() {
        return salaryItemName;
    }

    public void setSalaryItemName(String salaryItemName) {
        this.salaryItemName = salaryItemName;
    }

    /**
     * The value is kept as a String, so amounts reach callers as text and this class does no
     * parsing or formatting.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
