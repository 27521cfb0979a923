// Stand-in for the sibling salary module's kd.swc.hsbp.common.dto.salary.SummaryInfoDTO: the total and net salary summary of a salary calendar, stored encrypted as JSON.
package kd.swc.hsbp.common.dto.salary;

import java.io.Serializable;
import java.math.BigDecimal;

public class SummaryInfoDTO implements Serializable {

    private static final long serialVersionUID = -4748463046518601921L;

    private BigDecimal totalSalary;

    private BigDecimal netSalary;

    private Long calCurrencyId;

    public BigDecimal getTotalSalary() {
        return totalSalary;
    }

    public void setTotalSalary(BigDecimal totalSalary) {
        this.totalSalary = totalSalary;
    }

    public BigDecimal getNetSalary() {
        return netSalary;
    }

    public void setNetSalary(BigDecimal netSalary) {
        this.netSalary = netSalary;
    }

    public Long getCalCurrencyId() {
        return calCurrencyId;
    }

    public void setCalCurrencyId(Long calCurrencyId) {
        this.calCurrencyId = calCurrencyId;
    }
}
