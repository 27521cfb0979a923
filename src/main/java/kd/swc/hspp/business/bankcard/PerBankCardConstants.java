package kd.swc.hspp.business.bankcard;

/**
 * 银行卡常量
 */
public interface PerBankCardConstants {

    /**
     * 个人银行卡
     */
    String KEY_HRPI_PER_BANK_CARD = "hrpi_perbankcard";

    /**
     * 人员id
     */
    String PERSONID = "personId";

    /**
     * 银行卡详情
     */
    String BANKCARDINFO = "bankCardInfo";

    /**
     * 个人银行卡id
     */
    String BANKCARDID = "bankcardid";

    /**
     * 开户银行id
     */
    String BANKID = "bankid";

    /**
     * 开户银行
     */
    String BANKNAME = "bankname";

    /**
     * 银行卡号
     */
    String BANKCARDNUM = "bankcardnum";

    /**
     * 户名(也有走账户姓名)
     */
    String USERNAME = "username";

    /**
     * 用卡用途
     */
    String CARDPURPOSE = "cardpurpose";

    /**
     * 内容
     */
    String CONTENTFLEX = "contentflex";

    /**
     * 查看隐私政策详情
     */
    String OPENPRIVACYDETAIL = "openprivacydetail";

    /**
     * 查看变更单
     */
    String VIEWEDITBILL = "vieweditbill";

    /**
     * 签署状态的值（我已阅读并同意：1，我已阅读并拒绝：0）
     */
    String ISSIGNED = "issigned";

    /**
     * 隐私政策详情
     */
    String PRIVACYDETAIL = "privacydetail";

    /**
     * 隐私政策名称
     */
    String PRIVACYNAME = "privacyname";

    /**
     * 隐私政策ID
     */
    String PRIVACYID = "privacyid";

    /**
     * 获取隐私协议的签署列表
     */
    String GETPRIVACYSIGNINGLIST = "getPrivacySigningList";

    /**
     * 我已阅读并同意
     */
    String AGREE = "1";

    /**
     * 是否签署
     */
    String PRIVACYCONFIRM = "perchflex";

    /**
     * 我已阅读并同意
     */
    String DONOTHING_AGREE = "donothing_agree";
    /**
     * 我已阅读并拒绝
     */
    String DONOTHING_DISAGREE = "donothing_disagree";

    /**
     * 表单刷新
     */
    String DONOTHING_REFRESH = "donothing_refresh";

    /**
     * 业务对象
     */
    String BUSINESSOBJECT = "hrpi_perbankcard";

    /**
     * 模板编号
     */
    String TEMPLATENUMBER = "OPM-BankCard";

    /**
     * 银行卡详情
     */
    String BANKCARDSINFO = "bankcardsinfo";

    /**
     * 是否新标识，新不能撤回
     */
    String ISNEWSHOW = "isNewShow";

    /**
     * 附件
     */
    String ATTACHMENT = "attachment";
}
