package kd.swc.hspp.business.bankcard;

import java.util.Arrays;
import java.util.List;

/**
 * 变更单常量
 */
public interface EditBillConstants {

    /**
     * 单据主键
     */
    String ID = "id";

    /**
     * 人员id
     */
    String PERSONID = "personId";

    /**
     * 单据编号
     */
    String BILLNO = "billno";

    /**
     * 申请时间
     */
    String CREATETIME = "createtime";

    /**
     * 申请类型（0：新增，1：修改）
     */
    String EDITTYPE = "edittype";

    /**
     * 单据状态
     */
    String BILLSTATUS = "billstatus";
    /**
     * 单据状态，审批中，D；已审核，C；已驳回，E
     */
    List<String> STATUSLIST = Arrays.asList("D", "E", "C","F");

    /**
     * 账号类别
     */
    String ACCOUNTRELATION = "accountrelation";

    /**
     * 银行卡号
     */
    String BANKCARDNUM = "bankcardnum";

    /**
     * 账户姓名
     */
    String USERNAME = "username";

    /**
     * 用卡用途
     */
    String CARDPURPOSE = "cardpurpose";

    /**
     * 开户银行
     */
    String BANKDEPOSIT = "bankdeposit";

    /**
     * 备注
     */
    String DESCRIPTION = "description";

    /**
     * 附件
     */
    String ATTACHMENT = "attachment";

    /**
     * 审批记录
     */
    String APPROVALRECORD = "approvalrecord";

    /**
     * 变更后
     */
    String AFTER = "after";

    /**
     * 变更前
     */
    String BEFORE = "before";

    /**
     * 失败信息
     */
    String FAILMSG = "failmsg";
}
