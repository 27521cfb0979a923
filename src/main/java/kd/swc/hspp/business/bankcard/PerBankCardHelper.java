/*
 * Turns stored personal bank card records into masked display maps, and turns edited form data
 * into save requests for the person service. It also passes calls through to the salary pay
 * service to withdraw pending change bills and to sync pay settings. getBankCardMap masks the card
 * number and the account name with the two private helpers before either value leaves the class.
 * savePerBankCard chooses an add or modify operation by whether the detail already links a card,
 * builds one flat field map and sends it as a one-element dataList.
 */
package kd.swc.hspp.business.bankcard;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.ORM;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hspp.business.mservice.person.IPersonService;
import kd.swc.hspp.business.mservice.salary.ISalaryPayService;

/**
 * 个人银行卡
 */
public class PerBankCardHelper implements PerBankCardConstants {

    /**
     * Prefix that stands in for every character of the account name except the last.
     */
    private static final String ENCRYPTION_STRING = "**";

    private static final String KEY_ADD_PER_BANK_CARD = "addPerBankCardResult";

    private static final String KEY_MODIFY_PER_BANK_CARD = "modifyPerBankCardResult";



    /**
     * 获取银行卡信息
     * @param perBankCard
     * @return
     */
    public static Map<String, Object> getBankCardMap(DynamicObject perBankCard){

        Map<String, Object> map = new HashMap<>(16);
        map.put(BANKCARDID, perBankCard.getLong("id"));
        map.put(BANKID, perBankCard.getLong("bankdeposit.id"));
        map.put(BANKNAME, perBankCard.getString("bankdeposit.name"));
        // The raw card number never goes into the map; only the masked form from
        // encryptionBankCardNum does.
        map.put(BANKCARDNUM, encryptionBankCardNum(perBankCard.getString("bankcardnum")));
        // Purpose rows whose fbasedataid reference is empty are dropped, so the list holds only
        // the names of purposes that are set and may be empty.
        map.put(CARDPURPOSE, perBankCard.getDynamicObjectCollection("cardpurpose")
                .stream().filter(dynamicObject -> dynamicObject.getDynamicObject("fbasedataid") != null)
                .map(dynamicObject -> dynamicObject.getDynamicObject("fbasedataid")
                        .getString("name"))
                .collect(Collectors.toList()));

        String userName = encryptionName(perBankCard.getString("username"));
        // The account relation name is added in full-width parentheses, so a name "AB" with
        // relation "R" gives "**B（R）"; with no relation the masked name stands alone.
        if (perBankCard.getString("accountrelation.name") != null) {
            userName = userName + "（" + perBankCard.getString("accountrelation.name") + "）";
        }
        map.put(USERNAME, userName);
        return map;
    }

    /**
     * 撤回个人银行卡变更单
     * @param bankCardId
     * @return
     */
    public static OperationResult abandonEditBill(Long bankCardId){
        return ISalaryPayService.getInstance().abandonEditBillByPerBankCardId(bankCardId);
    }

    /**
     * 调用同步薪酬发放设置接口 方法
     */
    public static boolean updatePaySetting(Long personId){
        return ISalaryPayService.getInstance().synUpdatePaySetting(personId);
    }

    public static OperationResult savePerBankCard(List<Map<String, Object>> attachmentData,
                                                  DynamicObject perBankCardDetail) {
        DynamicObject perBankCard = perBankCardDetail.getDynamicObject("perbankcard");
        Map<String, Object> map = new HashMap<>(16);
        String methodKey;
        long bankCardId;

        // An existing card means a modify call, which carries the card's id, boid and number and
        // tags each attachment with the card entity key. Otherwise a new id is generated up front,
        // so the add call and its attachments share it.
        if (perBankCard != null) {
            methodKey = KEY_MODIFY_PER_BANK_CARD;
            bankCardId = perBankCard.getLong("id");
            map.put("boid", perBankCard.getLong("boid"));
            map.put("number", perBankCard.getString("number"));
            attachmentData.forEach(data -> data.put("entityNum", KEY_HRPI_PER_BANK_CARD));
        } else {
            methodKey = KEY_ADD_PER_BANK_CARD;
            bankCardId = ORM.create().genLongId(KEY_HRPI_PER_BANK_CARD);
        }
        map.put("id", bankCardId);
        map.put("username", perBankCardDetail.getString("usernameedit"));
        map.put("bankdeposit.id", perBankCardDetail.getLong("bankdepositedit.id"));
        // Collects the ids of the edited purposes; an empty collection yields an empty list.
        List<Long> cardPurposeList = perBankCardDetail.getDynamicObjectCollection("cardpurposeedit").stream().map(data -> data.getLong("fbasedataid_id")).collect(Collectors.toList());
        map.put("cardpurpose.id", cardPurposeList);
        map.put("accountrelation.id", perBankCardDetail.getLong("accountrelationedit.id"));
        map.put("bankcardnum", perBankCardDetail.getString("bankcardnumedit"));
        map.put("description", perBankCardDetail.getString("descriptionedit"));
        map.put("person.id", perBankCardDetail.getLong("person.id"));
        map.put("employee.id", perBankCardDetail.getLong("employee.id"));
        map.put("attachment", attachmentData);

        Map<String, Object> bankcardParam = new HashMap<>(16);
        // The service takes a list of records, and this call always sends exactly one.
        bankcardParam.put("dataList", Collections.singletonList(map));

        return IPersonService.getInstance().opPerBankCard(methodKey, bankcardParam);
    }


    /**
     * 将截取字符串返回**+末尾字符串
     * @param name
     * @return
     */
    private static String encryptionName(String name){
        String encryptionName;
        int length;
        // A null name or one shorter than two characters becomes just "**", so a one-character
        // name is fully hidden; "Lee" becomes "**e".
        if (name != null && (length = name.length()) >= 2) {
            encryptionName = ENCRYPTION_STRING + name.substring(length - 1);
        } else {
            encryptionName = ENCRYPTION_STRING;
        }


        return encryptionName;
    }


    /**
     * 返回前4位+**** ****+末4位的银行卡号
     * @param bankCardNum
     * @return
     */
    private static String encryptionBankCardNum(String bankCardNum){
        String encryptionName;
        String bankNumberEncrypt = "****";
        int length;
        // Only numbers longer than eight characters keep their first and last four, so
        // "6222020200001234" becomes "6222**** ****1234"; null or eight characters or fewer
        // becomes "****".
        if (bankCardNum != null && (length = bankCardNum.length()) > 8) {
            encryptionName = bankCardNum.substring(0, 4) + bankNumberEncrypt + " " + bankNumberEncrypt + bankCardNum.substring(length - 4);
        } else {
            encryptionName = bankNumberEncrypt;
        }


        return encryptionName;
    }

    /**
     * 返回格式化后的字符串
     * @param bankCardNum
     * @return
     */
    public static String formattingBankCardNum(String bankCardNum){
        // Splits the number into space-separated groups of four by peeling off four characters and
        // recursing on the rest. "1234567890" gives "1234 5678 90" and "12345678" gives "1234
        // 5678" with no trailing space; null or empty gives "".
        String str="";
        if (SWCStringUtils.isNotEmpty(bankCardNum)) {
            if (bankCardNum.length() > 4) {
                str = bankCardNum.substring(0,4)+" ";
                String substring = bankCardNum.substring(4);
                str +=  formattingBankCardNum(substring);
            } else {
                str += bankCardNum;
            }
        }
        return str;
    }

}
