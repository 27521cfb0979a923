/*
 * Names the four login-flow steps, each carrying an Integer from 0 to 3 that indexes the login
 * page jump list.
 */
package kd.swc.hspp.common.constants;

/**
 * 工资条登录状态，编码为登录页面跳转列表的下标
 */
public enum LoginStatusEnum {

    /**
     * 设置密码
     */
    SET(0),

    /**
     * 登录
     */
    LOGIN(1),

    /**
     * 忘记密码
     */
    FORGET(2),

    /**
     * 工资条明细
     */
    DETAIL(3);

    private Integer code;

    LoginStatusEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
