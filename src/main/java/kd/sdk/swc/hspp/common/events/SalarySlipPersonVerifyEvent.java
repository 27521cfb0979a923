/*
 * Carries one salary-slip person check. The current and queried person ids go in, and the havePerm
 * flag holds the answer once it is set. All three fields are boxed, so each getter returns null
 * until its setter runs.
 */
package kd.sdk.swc.hspp.common.events;

import java.io.Serializable;

/**
 * 工资条查询人员校验事件
 */
public class SalarySlipPersonVerifyEvent implements Serializable {

    private static final long serialVersionUID = -7090326549958781387L;

    /**
     * 当前人员id
     */
    private Long currentPersonId;

    /**
     * 被查询人员id
     */
    private Long queriedPersonId;

    /**
     * 是否有权限查询
     */
    private Boolean havePerm;

    public Long getCurrentPersonId() {
        return currentPersonId;
    }

    public void setCurrentPersonId(Long currentPersonId) {
        this.currentPersonId = currentPersonId;
    }

    public Long getQueriedPersonId() {
        return queriedPersonId;
    }

    public void setQueriedPersonId(Long queriedPersonId) {
        this.queriedPersonId = queriedPersonId;
    }

    /**
     * This returns a Boolean rather than a boolean, so it is null when nobody set it, and unboxing
     * it in a condition then throws NullPointerException.
     */
    public Boolean getHavePerm() {
        return havePerm;
    }

    public void setHavePerm(Boolean havePerm) {
        this.havePerm = havePerm;
    }
}
