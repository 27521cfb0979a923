/*
 * Describes one salary payment card for display. It pairs the account and bank text with two image
 * strings, and an openEye flag marks whether the card number is shown in plain text. Every field
 * starts null and is filled only through its own setter, and no field is derived from another or
 * checked against it.
 */
package kd.swc.hspp.business.salaryslip.pojo.dto;

import java.io.Serializable;

/**
 * 工资支付卡DTO
 */
public class SalaryCardDTO implements Serializable {

    private static final long serialVersionUID = -3318971063958732870L;

    /**
     * 卡片id
     */
    private String id;

    /**
     * 是否睁眼（明文显示）
     */
    private Boolean openEye;

    /**
     * 账户关系
     */
    private String relation;

    /**
     * 户名
     */
    private String accountName;

    /**
     * 卡号
     */
    private String number;

    /**
     * 银行名称
     */
    private String name;

    /**
     * 卡片背景图
     */
    private String img;

    /**
     * 银行logo
     */
    private String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The flag is boxed, so it returns null when unset, and unboxing it directly in a condition
     * would throw NullPointerException.
     */
    public Boolean getOpenEye() {
        return openEye;
    }

    public void setOpenEye(Boolean openEye) {
        this.openEye = openEye;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Returns the number exactly as it was set. This class applies no masking, so whether the
     * digits are hidden depends wholly on what the setter received, not on openEye.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
