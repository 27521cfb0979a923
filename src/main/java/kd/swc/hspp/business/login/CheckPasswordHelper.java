package kd.swc.hspp.business.login;

/**
 * 工资条密码校验
 */
public class CheckPasswordHelper {

    /**
     * 合法字符：字母、数字和!@#$%^&*()_+-=.,?;
     */
    private static final String LEGAL_REGEX = "^[A-Za-z0-9!@#$%^&*()_+\\-=.,?;]+$";

    /**
     * 格式规则：6-20位，且同时包含字母和数字
     */
    private static final String RULE_REGEX = "^(?=.*[A-Za-z])(?=.*[0-9]).{6,20}$";

    /**
     * 判断密码是否只包含合法字符
     *
     * @param password 密码
     * @return boolean
     */
    public static boolean checkPasswordLegal(String password) {
        return password != null && password.matches(LEGAL_REGEX);
    }

    /**
     * 判断密码格式是否正确
     *
     * @param password 密码
     * @return boolean
     */
    public static boolean checkPasswordRule(String password) {
        return password != null && password.matches(RULE_REGEX);
    }
}
