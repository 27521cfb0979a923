/*
 * Lists the salary-slip API error statuses. Each pairs a numeric code with a Chinese default
 * message, which getI18nParamString turns into localized text.
 */
package kd.swc.hspp.common.constants;

import kd.bos.dataentity.resource.ResManager;

/**
 * 工资条接口返回状态
 */
public enum SalarySlipApiResultStatusEnum {

    ERROR(40000, "系统异常，请稍后重试"),
    ERROR_40001(40001, "密码不能为空"),
    ERROR_40002(40002, "请输入新密码"),
    ERROR_40003(40003, "密码包含非法字符，仅支持字母、数字和!@#$%^&*()_+-=.,?;"),
    ERROR_40004(40004, "密码须为6-20位，且同时包含字母和数字"),
    ERROR_40005(40005, "两次输入的密码不一致"),
    ERROR_40006(40006, "密码长度不能超过20位"),
    ERROR_40007(40007, "人员或手机号不存在"),
    ERROR_40008(40008, "密码错误次数过多，请1小时后再试"),
    /**
     * This message has a %d placeholder for the remaining attempt count, and 40010 has one for
     * seconds, so a number must be supplied before the text is shown.
     */
    ERROR_40009(40009, "密码错误，还可以尝试%d次"),
    ERROR_40010(40010, "验证码仍然有效，请%d秒后再试"),
    ERROR_40011(40011, "手机号不能为空"),
    ERROR_40012(40012, "查询日期格式错误，应为yyyy-MM-dd"),
    ERROR_40013(40013, "手机号与当前人员绑定的手机号不一致"),
    ERROR_40014(40014, "验证码不能为空"),
    ERROR_40015(40015, "请先获取验证码"),
    ERROR_40016(40016, "验证码已失效，请重新获取"),
    ERROR_40017(40017, "验证码错误"),
    ERROR_40018(40018, "校验类型不正确"),
    ERROR_40019(40019, "尚未设置工资条密码"),
    ERROR_40020(40020, "验证码有效时长不正确"),
    ERROR_40021(40021, "查询日期类型不正确"),
    ERROR_40022(40022, "未配置验证码消息模板");

    private int code;

    private String message;

    SalarySlipApiResultStatusEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * 获取多语言提示信息
     *
     * @return String
     */
    public String getI18nParamString() {
        // Loads the text under the key SalarySlipApiResultStatusEnum_ plus the code, for example
        // SalarySlipApiResultStatusEnum_40007, from the swc-hspp-business resources, with message
        // as the default.
        return ResManager.loadKDString(message, "SalarySlipApiResultStatusEnum_" + code, "swc-hspp-business",
                new Object[0]);
    }
}
