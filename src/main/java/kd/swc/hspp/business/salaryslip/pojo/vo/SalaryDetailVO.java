/*
 * Represents one group in the salary detail view. It holds a group label, its total as
 * preformatted text, and the SalaryDetailItemDTO lines shown under it.
 */
package kd.swc.hspp.business.salaryslip.pojo.vo;

import java.io.Serializable;
import java.util.List;

import kd.swc.hspp.business.salaryslip.pojo.dto.SalaryDetailItemDTO;

/**
 * 工资明细分组VO
 */
public class SalaryDetailVO implements Serializable {

    private static final long serialVersionUID = 4477362694950536972L;

    /**
     * 分组名称
     */
    private String name;

    /**
     * 分组合计
     */
    private String pay;

    /**
     * 明细项目
     */
    private List<SalaryDetailItemDTO> data;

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

    /**
     * Returns the stored list itself, so changes made through it affect this group. It is null
     * until setData runs.
     */
    public List<SalaryDetailItemDTO> getData() {
        return data;
    }

    public void setData(List<SalaryDetailItemDTO> data) {
        this.data = data;
    }
}
