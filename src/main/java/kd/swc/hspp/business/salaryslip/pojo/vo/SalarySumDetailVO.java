/*
 * Holds one name-and-amount row of a salary summary. The amount is kept as display text, and a
 * boxed show flag controls whether the row appears.
 */
package kd.swc.hspp.business.salaryslip.pojo.vo;

import java.io.Serializable;

/**
 * 工资汇总明细VO
 */
public class SalarySumDetailVO implements Serializable {

    private static final long serialVersionUID = 1407059056003308669L;

    /**
     * 名称
     */
    private String name;

    /**
     * 金额
     */
    private String pay;

    /**
     * 是否显示
     */
    private Boolean show;

    public SalarySumDetailVO() {
    }

    /**
     * Sets only the label and amount. show stays null until setShow runs, so a row built this way
     * has no visibility decided yet.
     */
    public SalarySumDetailVO(String name, String pay) {
        this.name = name;
        this.pay = pay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }
}
