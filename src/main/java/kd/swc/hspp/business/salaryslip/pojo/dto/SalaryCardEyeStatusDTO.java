/*
 * Serializable pair of an id and an eye-open flag; openEye is a boxed Boolean, so it stays null
 * until set.
 */
package kd.swc.hspp.business.salaryslip.pojo.dto;

import java.io.Serializable;

public class SalaryCardEyeStatusDTO implements Serializable {

    private static final long serialVersionUID = -1818902160119443786L;

    private String id;

    private Boolean openEye;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * May return null rather than false, so unboxing it directly can throw.
     */
    public Boolean getOpenEye() {
        return openEye;
    }

    public void setOpenEye(Boolean openEye) {
        this.openEye = openEye;
    }
}
