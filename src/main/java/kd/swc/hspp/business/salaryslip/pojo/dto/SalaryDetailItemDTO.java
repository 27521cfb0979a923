/*
 * Carries one line of a salary detail group as three strings: the item label, a display type
 * string, and the value already formatted as text. Nothing here parses, checks or converts them.
 */
package kd.swc.hspp.business.salaryslip.pojo.dto;

import java.io.Serializable;

/**
 * 工资明细项目DTO
 */
public class SalaryDetailItemDTO implements Serializable {

    private static final long serialVersionUID = 2677508266448888476L;

    /**
     * 项目名称
     */
    private String name;

    /**
     * 显示类型
     */
    private String type;

    /**
     * 显示值
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
