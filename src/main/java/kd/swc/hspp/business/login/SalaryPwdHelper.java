/*
 * Backs the mobile salary-slip password pages: it checks, hashes, stores, verifies and deletes a
 * per-person password, and runs an SMS verification-code flow for resetting it. Outcomes come back
 * as ApiResult values, and failures are built by getApiResult from SalarySlipApiResultStatusEnum,
 * so callers read a status code rather than catch exceptions. SalaryPwdCacheService instances
 * keyed by person id carry state between requests: "hspp_mobpwdinit" gates and counts password
 * attempts, and "hspp_mobpwdreset" holds the current verification code and its remaining life.
 * sendCodeMessage must run before validPhoneCode, which needs both the cached code and the unused
 * message row that sendCodeMessage stores. The other methods open pages carrying the person
 * context, restyle controls and cache a button-enabled flag.
 */
package kd.swc.hspp.business.login;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.api.ApiResult;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.bos.login.utils.LoginUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.workflow.MessageCenterServiceHelper;
import kd.bos.util.PasswordEncryptUtil;
import kd.bos.workflow.engine.msg.info.MessageInfo;
import kd.swc.hsbp.business.servicehelper.SWCDataServiceHelper;
import kd.swc.hsbp.common.cache.ISWCAppCache;
import kd.swc.hsbp.common.cache.SWCAppCache;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hspp.business.mservice.person.IPersonService;
import kd.swc.hspp.common.constants.SalarySlipApiResultStatusEnum;

/**
 * 找回密码页面Helper
 */
public class SalaryPwdHelper {

    /**
     * Keys of the request maps read by verify and saveOrUpdatePersonPwd; authenticatePassword also
     * reads the password to check under the newPwd key.
     */
    public static final String TEXTFIELD_NEWPAWD = "newPwd";
    public static final String TEXTFIELD_VERIFYPAWD = "verifyPwd";
    /**
     * The verifyType value picks the checks verify runs: "1" checks the new password only, "2"
     * checks the confirmation only, and "3" runs both in that order.
     */
    public static final String VERIFYTYPE = "verifyType";
    public static final String VERIFYTYPE_NEW = "1";
    public static final String VERIFYTYPE_SEC = "2";
    public static final String VERIFYTYPE_ALL = "3";
    /**
     * The value under this key is cast straight to Long, so callers must store a Long; when the
     * key is absent, 0L is used.
     */
    public static final String PERSONID = "personId";
    /**
     * Keys read by sendCodeMessage and validPhoneCode respectively.
     */
    private static final String TEXTFIELD_PHONE = "phone";
    private static final String TEXTFIELD_CODE = "code";
    /**
     * Values for the issend column of hspp_smsmessage; saveMessage writes the success value when
     * it stores the row, before the batch send is called.
     */
    private static final String SENDFLAG_FAIL = "0";
    private static final String SENDFLAG_SUCCESS = "1";
    // 验证码有效
    private static final String STATUS_UNUSED = "0";
    // 验证码已使用
    private static final String STATUS_USED = "1";
    /**
     * Style strings for setControlField: ERR_CSS is applied when its flag is true and NORMAL_CSS
     * otherwise, each passed to the control unchanged.
     */
    private static final String ERR_CSS = "eyJ0eXBlIjowLCJjb250ZW50IjoiwqAvKiogXG4qIOagt+S+i1xuKiDmlK/mjIHljp/nlJ9jc3PmoLflvI/lhpnms5Vcbiog5b2T5YmN5YWD57Sg55qEY2xhc3NOYW1l5L2/55SoIFwiJFwiIOS7o+abv++8jOS4jeaUr+aMgeiHquWumuS5ieWFg+e0oGNsYXNzTmFtZVxuKiDnm67liY3mj5DkvpvkuInkuKrmoLfmnb/vvIzmiZPlvIDms6jph4rljbPlj6/kvb/nlKhcbiog5rOo6YeK5YaF5a655Lya6KKr6L+H5ruk5LiN5bGV56S6XG4qIOWmgumcgOS9v+eUqOW5s+WPsOS4u+mimOiJsu+8jOWPr+S7peS9v+eUqCd0aGVtZUNvbG9yJ+adpeS7o+aMh1xuICovXG4vKipcbiog5b2T5YmN5YWD57Sg6IOM5pmv6aKc6Imy6Lef6ZqP5Li76aKY6ImyXG4qL1xuXG4kIHtcbiAgYm9yZGVyLXdpZHRoOiAwLjVweDtcbiAgYm9yZGVyLWNvbG9yOiAjRkIyMzIzO1xuICBib3JkZXItc3R5bGU6IHNvbGlkO1xuwqB9XG5cbsKgLyoqXG4qIOS/ruaUueW9k+WJjeWFg+e0oOiDjOaZr+minOiJslxuKi9cbi8qKlxuJCB7XG7CoMKgYmFja2dyb3VuZDpyZWQ7XG7CoH1cbiovXG7CoC8qKlxuKiDkv67mlLnlvZPliY3lhYPntKBob3ZlcuaViOaenFxuwqAgKi9cbi8qKlxuJDpob3ZlciB7XG7CoMKgYmFja2dyb3VuZDpyZWQ7XG7CoH1cbiovXG4vKipcbiAqIOS/ruaUueW9k+WJjeWFg+e0oOS4umRpduagh+etvuWtkOWFg+e0oFxuKi9cbi8qKlxuJCA+IGRpdiB7XG7CoGJhY2tncm91bmQ6cmVkO1xuwqB9XG4gKi9cbiJ9";
    private static final String NORMAL_CSS = "eyJ0eXBlIjowLCJjb250ZW50IjoiwqAvKiogXG4qIOagt+S+i1xuKiDmlK/mjIHljp/nlJ9jc3PmoLflvI/lhpnms5Vcbiog5b2T5YmN5YWD57Sg55qEY2xhc3NOYW1l5L2/55SoIFwiJFwiIOS7o+abv++8jOS4jeaUr+aMgeiHquWumuS5ieWFg+e0oGNsYXNzTmFtZVxuKiDnm67liY3mj5DkvpvkuInkuKrmoLfmnb/vvIzmiZPlvIDms6jph4rljbPlj6/kvb/nlKhcbiog5rOo6YeK5YaF5a655Lya6KKr6L+H5ruk5LiN5bGV56S6XG4qIOWmgumcgOS9v+eUqOW5s+WPsOS4u+mimOiJsu+8jOWPr+S7peS9v+eUqCd0aGVtZUNvbG9yJ+adpeS7o+aMh1xuICovXG4vKipcbiog5b2T5YmN5YWD57Sg6IOM5pmv6aKc6Imy6Lef6ZqP5Li76aKY6ImyXG4qL1xuXG4kIHtcbiAgYm9yZGVyLXdpZHRoOiAwLjVweDtcbiAgYm9yZGVyLWNvbG9yOiAjRTVFNUU1O1xuICBib3JkZXItc3R5bGU6IHNvbGlkO1xuwqB9XG5cbsKgLyoqXG4qIOS/ruaUueW9k+WJjeWFg+e0oOiDjOaZr+minOiJslxuKi9cbi8qKlxuJCB7XG7CoMKgYmFja2dyb3VuZDpyZWQ7XG7CoH1cbiovXG7CoC8qKlxuKiDkv67mlLnlvZPliY3lhYPntKBob3ZlcuaViOaenFxuwqAgKi9cbi8qKlxuJDpob3ZlciB7XG7CoMKgYmFja2dyb3VuZDpyZWQ7XG7CoH1cbiovXG4vKipcbiAqIOS/ruaUueW9k+WJjeWFg+e0oOS4umRpduagh+etvuWtkOWFg+e0oFxuKi9cbi8qKlxuJCA+IGRpdiB7XG7CoGJhY2tncm91bmQ6cmVkO1xuwqB9XG4gKi9cbiJ9";

    /**
     * 判断密码是否为空
     * @param pwd
     * @return
     */
    public static boolean isNullPwd(String pwd){
        // Blank input counts as no password, and isPersonExist applies the same test to the stored
        // hash.
        return StringUtils.isBlank(pwd);
    }

    /**
     * 根据来源页面进行跳转
     *
     * @param mobFormPlugin 当前界面插件
     * @param formId 目标界面ID
     */
    public static void redirectPageByFormId(AbstractMobFormPlugin mobFormPlugin, String formId) {
        // Opens the target page floating over the current one, carrying personid and isSum along
        // through showFormByShowType.
        showFormByShowType(mobFormPlugin, formId, ShowType.Floating);
    }

    /**
     * 根据isSum进行跳转
     * @param mobFormPlugin
     */
    public static void redirectPageByIsSum(AbstractMobFormPlugin mobFormPlugin) {
        // isSum is read from the current page's custom parameters: "1" opens
        // hspp_salaryslipdetailsum, and any other value, including a missing one, opens
        // hspp_mobilesalarycal.
        String isSum = mobFormPlugin.getView().getFormShowParameter().getCustomParam("isSum");
        String formId;
        if ("1".equals(isSum)){
            formId = "hspp_salaryslipdetailsum";
        } else {
            formId = "hspp_mobilesalarycal";
        }

        showFormByShowType(mobFormPlugin, formId, ShowType.Floating);
    }

    /**
     * 根据ShowType来跳转页面
     *
     * @param mobFormPlugin
     * @param formId
     * @param showType
     */
    private static void showFormByShowType(AbstractMobFormPlugin mobFormPlugin, String formId, ShowType showType) {
        // The new page takes personid and isSum from the current page's show parameter, so each
        // hop keeps the person context; verifyCertFlag is set to the same fixed value on every
        // hop.
        MobileFormShowParameter parameter = new MobileFormShowParameter();
        parameter.setFormId(formId);
        parameter.getOpenStyle().setShowType(showType);
        parameter.setCustomParam("personid", mobFormPlugin.getView().getFormShowParameter().getCustomParam("personid"));
        parameter.setCustomParam("isSum", mobFormPlugin.getView().getFormShowParameter().getCustomParam("isSum"));
        parameter.setCustomParam("verifyCertFlag", "verifyCertFlag");
        mobFormPlugin.getView().showForm(parameter);
    }

    /**
     * 重定向页面
     *
     * @param mobFormPlugin
     * @param formId
     */
    public static void redirectPageByFormIdOnReplace(AbstractMobFormPlugin mobFormPlugin, String formId) {
        // Same parameters as the floating variant, but the target replaces the home page instead
        // of floating over it.
        showFormByShowType(mobFormPlugin, formId, ShowType.ReplaceHomePage);
    }

    // 页面判断如果没有密码是否需要再次检查人员信息表的在职状态？

    /**
     * 判断工资条绑定人是否存在并存在有效密码
     *
     * @param personId 人员id
     * @return true：存在 false：不存在
     */
    public static boolean isPersonExist(Long personId) {
        // True only when a row exists and its stored password is not blank; a row holding a blank
        // password counts as having no password.
        DynamicObject pwdObject = getPwdObjectByPersonId(personId);
        if (pwdObject != null && ! isNullPwd(pwdObject.getString("password"))) {
            return true;
        }
        return false;
    }

    /**
     * 根据工资条绑定人id查询有效密码
     *
     * @param personId 人员id
     * @return DynamicObject
     */
    public static DynamicObject getPwdObjectByPersonId(Long personId) {
        // Reads only the password field of the row whose person matches; callers treat a null
        // result as meaning no row exists.
        SWCDataServiceHelper pwdHelper = new SWCDataServiceHelper(
                "hspp_salaryslippwd");
        return pwdHelper.queryOne("password",
                new QFilter[] {new QFilter("person", "=", personId)});
    }

    /**
     * 判断旧密码和新密码是否相同
     * @param personId
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public static boolean checkPassWord(String personId, String oldPassword, String newPassword){
        //判断新旧密码是否一致
        return PasswordEncryptUtil.authenticateWithSalt(LoginUtils.getCorrectUserIDSalt(personId), oldPassword , newPassword);
    }

    /**
     * 判断密码是否是合法字符
     * @param password
     * @return
     */
    public static boolean checkPasswordLegal(String password){
        // Character legality is delegated to CheckPasswordHelper; verifyNewPassword runs it before
        // the format rule, so a password failing both checks reports 40003, not 40004.
        return CheckPasswordHelper.checkPasswordLegal(password);
    }

    /**
     * 判断密码格式是否正确
     * @param password
     * @return
     */
    public static boolean checkPasswordFormat(String password){
        return CheckPasswordHelper.checkPasswordRule(password);
    }

    /**
     * Missing keys default to "", so an absent password reaches the checks as empty rather than
     * null; an unknown or missing verifyType yields ERROR_40018.
     */
    public static ApiResult verify(Map<String, String> map){
        String newPassword = map.getOrDefault(TEXTFIELD_NEWPAWD, "");
        String verifyPassword = map.getOrDefault(TEXTFIELD_VERIFYPAWD, "");
        String verifyType = map.getOrDefault(VERIFYTYPE, "");
        if(VERIFYTYPE_NEW.equals(verifyType))
            return verifyNewPassword(newPassword, verifyPassword);
        else if(VERIFYTYPE_SEC.equals(verifyType))
            return verifyNextPassword(newPassword, verifyPassword);
        else if(VERIFYTYPE_ALL.equals(verifyType)){
            // Example for type "3": if the new password has illegal characters, 40003 comes back
            // and the confirmation is never compared; if the new password passes but the
            // confirmation differs, 40005 comes back.
            ApiResult newResult = verifyNewPassword(newPassword, verifyPassword);
            // 只有新密码通过验证，才会产生确认密码的告警
            return newResult.getSuccess() ? verifyNextPassword(newPassword, verifyPassword) : newResult;
        }
        return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40018);
    }

    private static ApiResult verifyNewPassword(String newPassword, String verifyPassword) {
        // An empty new password gives 40001 when the confirmation is also empty and 40002 when
        // only the confirmation was filled in, so the two cases get different messages.
        if(StringUtils.isEmpty(newPassword)){
            return StringUtils.isEmpty(verifyPassword) ?
                    getApiResult(SalarySlipApiResultStatusEnum.ERROR_40001)
                    : getApiResult(SalarySlipApiResultStatusEnum.ERROR_40002);
        }
        if(!SalaryPwdHelper.checkPasswordLegal(newPassword)){
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40003);
        }
        if(!SalaryPwdHelper.checkPasswordFormat(newPassword)){
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40004);
        }
        return ApiResult.success(null);
    }

    private static ApiResult verifyNextPassword(String newPassword, String verifyPassword) {
        // An empty confirmation gives 40001; newPassword is dereferenced here, and verify always
        // passes a non-null value because of its "" defaults.
        if(StringUtils.isEmpty(verifyPassword))
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40001);
        if(!newPassword.equals(verifyPassword)){
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40005);
        }
        return ApiResult.success(null);
    }

    /**
     * 保存或更新个人密码
     * @param paramMap
     * @return
     */
    public static ApiResult saveOrUpdatePersonPwd(Map<String, Object> paramMap){
        // String.valueOf turns a key that is present but mapped to null into the text "null"
        // rather than "", so only absent keys become empty here.
        String newLoginCode = String.valueOf(paramMap.getOrDefault(TEXTFIELD_NEWPAWD, ""));
        String verifyLoginCode = String.valueOf(paramMap.getOrDefault(TEXTFIELD_VERIFYPAWD, ""));
        Long personId = (Long) paramMap.getOrDefault(PERSONID, 0L);
        // Checks run in a fixed order: both entries present, entries equal, length limit, person
        // lookup, and only then the save.
        if(StringUtils.isEmpty(newLoginCode) || StringUtils.isEmpty(verifyLoginCode))
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40001);
        if(!newLoginCode.equals(verifyLoginCode)){
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40005);
        }
        // Length is checked only after the two entries match, so a matching 21-character pair
        // gives 40006, while a mismatched pair gives 40005 whatever its length.
        if(newLoginCode.length() > 20){
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40006);
        }
        // 是否需要在此校验人员信息状态，而不是前端点击时校验
        ApiResult api = IPersonService.getInstance().getPersonInfoByPersonId(personId);
        // A failed person lookup is returned unchanged, with its own code and message, and nothing
        // is saved.
        if(!api.getSuccess())
            return api;
        savePersonPwd(personId, newLoginCode);
        return ApiResult.success(null);
    }

    /**
     * 保存个人密码
     * @param personId
     * @param pwd
     */
    public static void savePersonPwd(Long personId, String pwd){
        // 是否需要清除redis中的各种缓存
        SWCDataServiceHelper salaryPwdHelper = new SWCDataServiceHelper(
                "hspp_salaryslippwd");
        // Loads the existing row with the fields the update path needs; a null result sends
        // control to the insert path.
        DynamicObject dynamicObject = salaryPwdHelper.queryOne(
                "person,password,modifier,modifytime",
                new QFilter[] {new QFilter("person", "=", personId)});
        // The hash is salted with a salt derived from the person id as a string, the same salt
        // checkPassWord uses, so authenticatePassword can verify this password later.
        String passwordEncrypt = PasswordEncryptUtil.getEncryptePasswordWithSalt(pwd,
                LoginUtils.getCorrectUserIDSalt(String.valueOf(personId)));
        // Update path: it replaces the hash, stamps modifytime, then clears the person's
        // hspp_mobpwdinit cache, the cache authenticatePassword consults before it checks a
        // password.
        if (dynamicObject != null) {
            dynamicObject.set("password", passwordEncrypt);
            dynamicObject.set("modifytime", new Date());
            salaryPwdHelper.updateOne(dynamicObject);
            SalaryPwdCacheService service = new SalaryPwdCacheService(personId, "hspp_mobpwdinit");
            service.clearPwdCache();
        } else {
            // Insert path: the person reference is built from the hrpi_person entity type and the
            // id without loading that person, and createtime and modifytime are both set to now.
            dynamicObject = salaryPwdHelper.generateEmptyDynamicObject();
            dynamicObject.set("person", new DynamicObject(
                    EntityMetadataCache.getDataEntityType("hrpi_person"), personId));
            dynamicObject.set("password", passwordEncrypt);
            dynamicObject.set("createtime", new Date());
            dynamicObject.set("modifytime", new Date());
            salaryPwdHelper.saveOne(dynamicObject);
        }
    }


    /**
     * 验证密码
     * @param paramMap
     * @return
     */
    public static ApiResult authenticatePassword(Map<String, Object> paramMap) {
        // The candidate password arrives under the newPwd key; a missing personId becomes 0L.
        String loginCode = String.valueOf(paramMap.getOrDefault(TEXTFIELD_NEWPAWD, ""));
        Long personId = (Long)paramMap.getOrDefault(PERSONID, 0L);

        if(SWCStringUtils.isEmpty(loginCode)) {
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40001);
        }

        // The attempt gate is checked before any database lookup, so a blocked person gets 40008
        // even when the entered password is correct.
        SalaryPwdCacheService service = new SalaryPwdCacheService(personId, "hspp_mobpwdinit");
        if (!service.isEnableInputPwd()) {
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40008);
        }
        // The stored value is a salted hash, and checkPassWord compares the entered text against
        // it using the salt derived from the person id.
        DynamicObject pwdObject = getPwdObjectByPersonId(personId);
        if (pwdObject != null && !SWCStringUtils.isEmpty(pwdObject.getString("password"))) {
            if(!checkPassWord(String.valueOf(personId), pwdObject.getString("password"), loginCode)){
                // On a wrong password, setPwdCache returns a count: 0 or less gives 40008;
                // otherwise the 40009 message is used as a format pattern and filled with that
                // count, for example 2.
                int num = service.setPwdCache();
                if(num <= 0)
                    return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40008);
                ApiResult result = getApiResult(SalarySlipApiResultStatusEnum.ERROR_40009);
                result.setMessage(String.format(Locale.ROOT, result.getMessage(), num));
                return result;
            }
            // A correct password clears the attempt cache, so earlier failures no longer count
            // against the person.
            service.clearPwdCache();
            return ApiResult.success(null);
        }
        // Reached when no row exists or its hash is blank, giving 40019.
        return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40019);
    }

    /**
     * 发送验证码
     * @param paramMap
     * @return
     */
    public static ApiResult sendCodeMessage(Map<String, Object> paramMap) {
        // duration is in seconds and must be stored as an Integer; it defaults to 60 when absent.
        String phone = String.valueOf(paramMap.getOrDefault(TEXTFIELD_PHONE, ""));
        Long personId = (Long) paramMap.getOrDefault(PERSONID, 0L);
        Integer duration = (Integer)paramMap.getOrDefault("duration", 60);

        // Only 1 to 7200 seconds are accepted: 0 and 7201 both give 40020.
        if(duration <= 0 || duration > 2 * 60 * 60)    // 2小时
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40020);

        // 1.判断手机号是否和用户绑定
        Long userId = getUserIdByPersonId(personId);
        // The phone must exactly match the phone on the bos_user record linked to this person; any
        // failure is returned unchanged.
        ApiResult apiResult = isValidPersonPhone(phone, userId);
        if(! apiResult.getSuccess())
            return apiResult;

        // 2.是否有滞留的验证码
        SalaryPwdCacheService service = new SalaryPwdCacheService(personId, "hspp_mobpwdreset");
        // A positive value means an earlier code is still alive, so no new code is sent and 40010
        // is returned with that value formatted into its message.
        int failureTime = service.getFailureTime();
        if(failureTime > 0){  // 如果存在未使用未作废的其他验证码
            ApiResult result = getApiResult(SalarySlipApiResultStatusEnum.ERROR_40010);
            result.setMessage(String.format(Locale.ROOT, result.getMessage(), failureTime));
            return result;
        }

        // 是否需要先检查 模版文件
        // 验证基础数据数据中配置的有效模版是否存在
        DynamicObjectCollection msgInfoCol = getMsgInfoCol();
        // No message template registered for hspp_smsmessage gives 40022 before anything is
        // stored, cached or sent.
        if(msgInfoCol == null || msgInfoCol.isEmpty())
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40022);

        // 处理验证码
        SecureRandom secureRandom = new SecureRandom();
        // 验证码
        String code = String.valueOf(secureRandom.nextInt(900000) + 100000); // 范围 100000-999999
        // 拼接短信内容
        String message = MessageFormat.format(ResManager.loadKDString("验证码：{0}({1}秒内有效)，仅用于工资条密码重置。为保障信息安全，请勿告诉他人。", "SalaryPwdHelper_0", "swc-hspp-business", new Object[0]), code, duration);
        // 保存短信message
        Long id = saveMessage(personId, phone, message, code, duration);
        // Caches the code with the chosen duration under hspp_mobpwdreset; validPhoneCode later
        // reads it through getData and getFailureTime.
        service.setDataCache(code, 0, duration);
        // 发送message
        invokeMsgService(message, userId, id, msgInfoCol);
        // The success data holds a localized notice with the duration filled in, plus the duration
        // as its own field.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg",  String.format(Locale.ROOT, ResManager.loadKDString("验证码已发送(%d秒内有效)。","SalaryPwdHelper_1", "swc-hspp-business", new Object[0]), duration));
        jsonObject.put("duration", duration);
        return ApiResult.success(jsonObject);
    }

    /**
     * 发送验证码消息
     * @param message
     * @param userId
     * @param id
     */
    private static void invokeMsgService(String message, Long userId, Long id, DynamicObjectCollection msgInfoCol) {
        // 发送短信
        List<MessageInfo> infos = new ArrayList<>(10);
        // One MessageInfo is built per template row, each using that row's scene and channel, so
        // two templates produce two messages to the same single user.
        for (DynamicObject msg : msgInfoCol) {
            MessageInfo info = new MessageInfo();
            info.setNestBillno("hspp_smsmessage");
            // The sender is the user of the current request, and the only recipient is the user
            // resolved from the person.
            info.setSenderId(RequestContext.get().getCurrUserId());
            info.setUserIds(Collections.singletonList(userId));
            info.setType("message");
            info.setEntityNumber("hspp_smsmessage");
            // bizDataId ties each message to the hspp_smsmessage row that saveMessage stored.
            info.setBizDataId(id);

            info.setTplScene(msg.getString("msgscene"));
            info.setNotifyType(msg.getString("msgchannel"));
            info.setTag(ResManager.loadKDString("工资条验证码通知","SalaryPwdHelper_2", "swc-hspp-business", new Object[0]));
            info.setTitle(ResManager.loadKDString("工资条验证码通知","SalaryPwdHelper_2", "swc-hspp-business", new Object[0]));
            info.setContent(message);
            infos.add(info);
        }
        // 发送消息
        MessageCenterServiceHelper.batchSendMessages(infos);
    }

    /**
     * 验证码模版信息
     * @return
     */
    private static DynamicObjectCollection getMsgInfoCol() {
        SWCDataServiceHelper helper = new SWCDataServiceHelper("msg_template");
        // An "in" filter with a single value acts as an equality match on msgentity; only the
        // channel and scene columns are fetched.
        QFilter filter = new QFilter("msgentity", "in", "hspp_smsmessage");
        return helper.queryOriginalCollection( "msgchannel,msgscene", new QFilter[]{filter});
    }

    /**
     * 保存短信信息
     * @param personId
     * @param phone
     * @param message
     * @param code
     * @param duration
     * @return
     */
    private static Long saveMessage(Long personId, String phone, String message, String code, int duration) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper("hspp_smsmessage");
        // The id is generated up front so it can be both set on the new row and returned for use
        // as the message's bizDataId.
        Long id = DB.genLongId("hspp_smsmessage");
        DynamicObject dynamicObject = helper.generateEmptyDynamicObject();
        dynamicObject.set("id", id);
        dynamicObject.set("person", personId);
        dynamicObject.set("phone", phone);
        dynamicObject.set("businesstype", "verifycode");
        dynamicObject.set("message", message);
        // New rows start unused; getVerifyCodeMessageByPersonId and updateMessageStatus both
        // select on the unused status.
        dynamicObject.set("issend", SENDFLAG_SUCCESS);
        dynamicObject.set("status", STATUS_UNUSED);
        dynamicObject.set("createtime", new Date());
        dynamicObject.set("code", code);
        // effectivetime stores the validity in seconds, the same value that was cached with the
        // code.
        dynamicObject.set("effectivetime", duration);
        helper.saveOne(dynamicObject);
        return id;
    }

    /**
     * 判断手机号是否和用户绑定
     * @param phone
     * @param userId
     * @return
     */
    public static ApiResult isValidPersonPhone(String phone, Long userId) {
        // 检查手机号是否为空
        if(SWCStringUtils.isEmpty(phone)) {
            // An empty phone fails with 40011 before any user lookup.
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40011);
        }

        // A missing bos_user row makes getPhoneByUserId return "", which leads to 40007 here.
        String existPhone = getPhoneByUserId(userId);
        // 检查用户中的手机号是否为空
        if(SWCStringUtils.isEmpty(existPhone)) {
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40007);
        }

        // 检查手机号是否与用户绑定的手机号一致
        if(!SWCStringUtils.equals(phone, existPhone)) {
            // Exact string comparison, so extra spaces or a different prefix on the same number
            // count as a mismatch and give 40013.
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40013);
        }

        return ApiResult.success(null);
    }

    /**
     * 通过人员获取用户id
     * @param personId
     * @return
     */
    private static Long getUserIdByPersonId(Long personId) {
        // Stays 0L when the person service reports failure or the entry has no user value.
        Long userId = 0L;
        Tuple<Boolean, Map<String, Object>> tuple =  IPersonService.getInstance().getUserIdByPersonInfo(personId);
        if (tuple.item1) {
            // item2 is keyed by person id, and each inner map holds the linked user id under
            // "user".
            Map<String, Object> map = (Map<String, Object>) tuple.item2.get(personId);
            userId = (Long) map.getOrDefault("user", 0L);
        }
        return userId;
    }

    /**
     * 通过userId获取用户当前的phone
     * @param userId
     * @return
     */
    private static String getPhoneByUserId(Long userId){
        SWCDataServiceHelper phoneHelp = new SWCDataServiceHelper("bos_user");
        DynamicObject phoneObject = phoneHelp.queryOne("phone",
                new QFilter[] {new QFilter("id", "=", userId)});
        // No matching user row gives "", which isValidPersonPhone reports as a missing phone.
        if(phoneObject == null)
            return "";
        return phoneObject.getString("phone");
    }

    /**
     * 校验手机验证码
     * @param paramMap
     * @return
     */
    public static ApiResult validPhoneCode(Map<String, Object> paramMap) {
        // The entered code arrives under the code key; a missing personId becomes 0L.
        String code = String.valueOf(paramMap.getOrDefault(TEXTFIELD_CODE, ""));
        Long personId = (Long)paramMap.getOrDefault(PERSONID, 0L);

        if(SWCStringUtils.isEmpty(code)) {
            // 验证码为空
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40014);
        }

        // 获取人员的缓存数据
        SalaryPwdCacheService service = new SalaryPwdCacheService(personId, "hspp_mobpwdreset");
        // Reads the code that sendCodeMessage cached under hspp_mobpwdreset for this person.
        String codeCache = service.getData();
        // 获取数据库中的验证码信息
        DynamicObject dynamicObject = getVerifyCodeMessageByPersonId(personId);
        // 判断是否已经返回相应的短信信息
        if (SWCStringUtils.isEmpty(codeCache) || dynamicObject == null) {
            // Either no cached code or no unused message row means no code is pending, giving
            // 40015.
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40015);
        }

        // A remaining life of zero or less means the code has expired, giving 40016 before the
        // code is compared.
        if(service.getFailureTime() <= 0) {
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40016);
        }

        // 校验验证码是否与缓存中的验证码一致
        if(! SWCStringUtils.equals(code, codeCache)) {
            // 错误次数用尽则作废验证码
            if (service.setPwdCache() <= 0) {
                // When setPwdCache reports no tries left, the cache is cleared, so the next
                // attempt finds no code and gets 40015 until a new code is sent.
                service.clearPwdCache();
            }
            return getApiResult(SalarySlipApiResultStatusEnum.ERROR_40017);
        }
        // A correct code clears the cache before the row is marked used, so submitting the same
        // code again finds no cached code and gets 40015.
        service.clearPwdCache();
        // 修改验证码的使用状态
        updateMessageStatus(personId, code);
        return ApiResult.success(null);
    }

    /**
     * 通过人员id查询验证码信息
     * @param personId
     * @return
     */
    private static DynamicObject getVerifyCodeMessageByPersonId(Long personId){
        SWCDataServiceHelper helper = new SWCDataServiceHelper(
                "hspp_smsmessage");
        // Returns the newest unused row for the person by createtime; validPhoneCode only checks
        // that such a row exists.
        return helper.queryOne("person,phone,message,createtime",
                new QFilter[] {new QFilter("person", "=", personId),
                        new QFilter("status", "=", STATUS_UNUSED)},
                "createtime desc");
    }


    /**
     * 更新信息的状态
     * @param personId
     * @param code
     */
    private static void updateMessageStatus(Long personId, String code) {
        SWCDataServiceHelper helper = new SWCDataServiceHelper(
                "hspp_smsmessage");
        // The filter also matches the code, so only the row holding the accepted code is marked
        // used and other unused rows are left as they are.
        DynamicObject dynamicObject = helper.queryOne("person,status",
                new QFilter[] {new QFilter("person", "=", personId),
                        new QFilter("status", "=", STATUS_UNUSED),
                        new QFilter("code", "=", code)},
                "createtime desc");
        if(dynamicObject != null) {
            dynamicObject.set("status", STATUS_USED);
            helper.updateOne(dynamicObject);
        }
    }

    /**
     * 通过枚举类型获取相应的描述信息
     * @param statusEnum
     * @return
     */
    public static ApiResult getApiResult(SalarySlipApiResultStatusEnum statusEnum) {
        // The failure carries the enum's localized message, with its numeric code converted to a
        // string as the error code.
        return ApiResult.fail(statusEnum.getI18nParamString(), String.valueOf(statusEnum.getCode()));
    }

    /**
     * 设置label值
     *
     * @param mobFormPlugin 当前界面插件
     * @param key
     * @param value
     */
    public static void setLabelValue(AbstractFormPlugin mobFormPlugin, String key, String value) {
        // The control under key is cast to Label, so key must name a label control on the current
        // view.
        Label label = mobFormPlugin.getView().getControl(key);
        label.setText(value);
    }

    /**
     * 显示消息
     *
     * @param mobFormPlugin
     * @param value
     */
    public static void setMessageValue(AbstractMobFormPlugin mobFormPlugin, String value) {
        mobFormPlugin.getView().showMessage(value);
    }

    public static void setControlField(AbstractMobFormPlugin mobFormPlugin, String key, Boolean isTrue) {
        // Sets the style from the flag, then pushes it to the client with updateControlMetadata so
        // the change shows without reloading the page.
        Control control = mobFormPlugin.getView().getControl(key);
        control.setCustomeStyles(isTrue ? ERR_CSS : NORMAL_CSS);
        mobFormPlugin.getView().updateControlMetadata(key, createClientConfig(control));
    }

    private static Map<String, Object> createClientConfig(Control container) {
        // The client config holds the lower-cased control key as id and the custom styles as
        // cstyles; each entry is added only when it is non-null.
        Map<String, Object> ctl = new HashMap<>(16);
        if (container.getKey() != null) {
            ctl.put("id", container.getKey().toLowerCase());
        }
        if (container.getCustomeStyles() != null) {
            ctl.put("cstyles", container.getCustomeStyles());
        }

        return ctl;
    }

    /**
     * 删除工资条密码
     *
     * @param mobFormPlugin
     */
    public static void deleteSalaryPwd(AbstractMobFormPlugin mobFormPlugin) {
        SWCDataServiceHelper salaryPwdHelper = new SWCDataServiceHelper("hspp_salaryslippwd");
        // personid comes from the page's custom parameters as a string and is parsed as a long;
        // every password row for that person is deleted.
        String personId = mobFormPlugin.getView().getFormShowParameter().getCustomParam("personid");
        salaryPwdHelper.deleteByFilter(new QFilter[]{new QFilter("person", "=", Long.parseLong(personId))});
    }

    /**
     * 设置页面按钮状态缓存
     *
     * @param key
     * @param flag
     */
    public static void setPageBtnEnableCache(String key, Boolean flag) {
        // Stores the flag under btn_enable in the app cache selected by key.
        ISWCAppCache appCache = SWCAppCache.get(key);
        appCache.put("btn_enable", flag);
    }

    /**
     * 获取页面按钮是否可点击
     *
     * @param key
     * @return
     */
    public static boolean isBtnEnable(String key) {
        ISWCAppCache appCache = SWCAppCache.get(key);
        // Reads back the btn_enable flag stored by setPageBtnEnableCache, which must have been
        // called earlier with the same key.
        return appCache.get("btn_enable", Boolean.class);
    }
}
