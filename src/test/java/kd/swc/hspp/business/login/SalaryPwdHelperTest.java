/*
 * Exercises the salary-slip password helper against the test database. It covers the rule codes
 * for new passwords, saving one salted password per person, login failures that count down to a
 * lock, sending and validating SMS codes, and the mobile page helpers that write forms, labels,
 * messages, control styles and button flags onto a FormView. The small helpers reduce each
 * ApiResult to "ok" or its error code, so each assertion compares one short string. After each
 * test the per-person cache is cleared so failure counts from one test cannot reach the next.
 */
package kd.swc.hspp.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.entity.api.ApiResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.swc.hspp.HostTestSupport;

import org.junit.After;
import org.junit.Test;

/**
 * 工资条密码：设置、校验、登录锁定、短信验证码重置及移动端页面辅助
 */
public class SalaryPwdHelperTest extends HostTestSupport {

    @After
    public void clearCaches() {
        // Both form ids used below are cleared, because the cached data and login failures
        // recorded under them would otherwise carry into the next test for the same PERSON_ID.
        new SalaryPwdCacheService(PERSON_ID, "hspp_mobpwdinit").clearPwdCache();
        new SalaryPwdCacheService(PERSON_ID, "hspp_mobpwdreset").clearPwdCache();
    }

    /**
     * Reads arguments as alternating key and value pairs. An odd count throws at the last key, and
     * a key that is not a String fails the cast.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * A successful result maps to "ok" whatever error code it carries. Otherwise the raw error
     * code is returned, which may be null.
     */
    private static String code(ApiResult result) {
        return result.getSuccess() ? "ok" : result.getErrorCode();
    }

    private static String verify(String type, String pwd, String again) {
        Map<String, String> map = new HashMap<>();
        map.put(SalaryPwdHelper.VERIFYTYPE, type);
        map.put(SalaryPwdHelper.TEXTFIELD_NEWPAWD, pwd);
        map.put(SalaryPwdHelper.TEXTFIELD_VERIFYPAWD, again);
        return code(SalaryPwdHelper.verify(map));
    }

    private static String save(long person, String pwd, String again) {
        // saveOrUpdatePersonPwd reads the literal keys newPwd, verifyPwd and personId, unlike
        // verify, which uses the helper's constants.
        return code(SalaryPwdHelper.saveOrUpdatePersonPwd(args("newPwd", pwd, "verifyPwd", again, "personId", person)));
    }

    private static String login(String pwd) {
        ApiResult result = SalaryPwdHelper.authenticatePassword(args("newPwd", pwd, "personId", PERSON_ID));
        // Every digit of the message is appended to the code, so wrongPasswordsCountDownThenLock
        // can watch the trailing digit fall 4, 3, 2, 1 across failures; a null message appends
        // nothing.
        return code(result) + (result.getMessage() == null ? "" : result.getMessage().replaceAll("\\D", ""));
    }

    private static String query(String sql) {
        // Returns the first column of the first row as text, or null when the query finds no row.
        // SQLException is rethrown unchecked so the test fails at the query.
        try (Statement statement = DB.connection().createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The helpers under test read personid "100" and isSum from the view's custom parameters;
     * isSum may be null, as in the delete test.
     */
    private static AbstractMobFormPlugin plugin(Object isSum) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setCustomParam("personid", "100");
        parameter.setCustomParam("isSum", isSum);
        AbstractMobFormPlugin plugin = new AbstractMobFormPlugin();
        plugin.setView(new FormView(parameter));
        return plugin;
    }

    @Test
    public void passwordRulesAnswerTheirCodes() {
        // With type "1" only the new password is checked. Both empty gives 40001, while an empty
        // password with a filled confirmation gives 40002.
        assertEquals("40001", verify("1", "", ""));
        assertEquals("40002", verify("1", "", "abc123"));
        assertEquals("40003", verify("1", "abc 123", ""));
        // Letters alone and five characters both give 40004, while "abc123" passes.
        assertEquals("40004", verify("1", "abcdef", ""));
        assertEquals("40004", verify("1", "abc12", ""));
        assertEquals("ok", verify("1", "abc123", ""));
        // With type "2" only the confirmation is checked: empty gives 40001 and a mismatch gives
        // 40005.
        assertEquals("40001", verify("2", "abc123", ""));
        assertEquals("40005", verify("2", "abc123", "abc124"));
        // With type "3" the rule check runs before the comparison: "123456" against "654321" also
        // mismatches, yet 40004 is returned.
        assertEquals("40004", verify("3", "123456", "654321"));
        assertEquals("40005", verify("3", "abc123", "abc124"));
        assertEquals("ok", verify("3", "abc123", "abc123"));
        // An unrecognised type gives 40018 even for valid, matching passwords.
        assertEquals("40018", verify("4", "abc123", "abc123"));
        assertEquals("40001", save(PERSON_ID, "abc123", ""));
        assertEquals("40005", save(PERSON_ID, "abc123", "abc124"));
        // A 21-character password gives 40006 on save but not during verify, so the length limit
        // is enforced here.
        assertEquals("40006", save(PERSON_ID, "abcdefghij1234567890x", "abcdefghij1234567890x"));
        // Person 999 does not exist, so the save is refused with 40007 before anything is stored.
        assertEquals("40007", save(999L, "abc123", "abc123"));
        assertFalse(SalaryPwdHelper.isPersonExist(999L));
    }

    @Test
    public void storesSaltedPasswordChecksAndDeletesIt() {
        assertEquals("ok", save(PERSON_ID, "abc123", "abc123"));
        assertEquals("ok", save(PERSON_ID, "xyz789", "xyz789"));
        // The second save replaces the first, leaving one row for person 100.
        assertEquals("1", query("SELECT COUNT(*) FROM t_hspp_salaryslippwd WHERE fpersonid = 100"));
        String stored = query("SELECT fpassword FROM t_hspp_salaryslippwd");
        // The stored value is not the plain text. The check takes the person id, and "101" fails
        // against the same stored value, so the person id takes part in the comparison.
        assertFalse(stored.contains("xyz789"));
        assertTrue(SalaryPwdHelper.checkPassWord("100", stored, "xyz789"));
        assertFalse(SalaryPwdHelper.checkPassWord("100", stored, "abc123"));
        assertFalse(SalaryPwdHelper.checkPassWord("101", stored, "xyz789"));
        assertTrue(SalaryPwdHelper.isPersonExist(PERSON_ID));
        // The person whose password is deleted comes from the view's personid parameter ("100"); a
        // null isSum does not stop it.
        SalaryPwdHelper.deleteSalaryPwd(plugin(null));
        assertFalse(SalaryPwdHelper.isPersonExist(PERSON_ID));
    }

    @Test
    public void wrongPasswordsCountDownThenLock() {
        assertEquals("40001", login(""));
        // With no saved password the login is refused with 40019 rather than counted as a failure.
        assertEquals("40019", login("abc123"));
        save(PERSON_ID, "abc123", "abc123");
        assertEquals("400094", login("bad123"));
        // A correct login resets the count, since the next failure starts again at 4.
        assertEquals("ok", login("abc123"));
        assertEquals("400094", login("bad123"));
        assertEquals("400093", login("bad123"));
        SalaryPwdCacheService service = new SalaryPwdCacheService(PERSON_ID, "hspp_mobpwdinit");
        // Data cached for this person under the init form stays readable, and the countdown
        // continues at 2 afterwards, so storing data does not reset failures.
        service.setDataCache("slips", 0, 60);
        assertEquals("slips", service.getData());
        assertEquals("400092", login("bad123"));
        assertEquals("400091", login("bad123"));
        // The fifth straight failure gives 400081, and from then on the correct password gets the
        // same answer.
        assertEquals("400081", login("bad123"));
        assertEquals("400081", login("abc123"));
    }

    @Test
    public void smsCodeGoesToOwnPhoneAndValidatesOnce() {
        Map<String, Object> send = args("phone", "13800000000", "personId", PERSON_ID, "duration", 120);
        // A missing phone gives 40011. A phone other than the person's own gives 40013.
        assertEquals("40011", code(SalaryPwdHelper.sendCodeMessage(args("personId", PERSON_ID))));
        assertEquals("40013", code(SalaryPwdHelper.sendCodeMessage(args("phone", "13900000000", "personId", PERSON_ID))));
        // Until a template exists for hspp_smsmessage on the sms channel with scene reset, sending
        // fails with 40022.
        assertEquals("40022", code(SalaryPwdHelper.sendCodeMessage(send)));
        sql("INSERT INTO t_msg_template (fid, fmsgentity, fmsgchannel, fmsgscene) VALUES (1, 'hspp_smsmessage', 'sms', 'reset')");
        assertEquals("40015", code(SalaryPwdHelper.validPhoneCode(args("code", "123456", "personId", PERSON_ID))));
        assertEquals("ok", code(SalaryPwdHelper.sendCodeMessage(send)));
        // A second send straight after a successful one is refused with 40010.
        assertEquals("40010", code(SalaryPwdHelper.sendCodeMessage(send)));
        String code = query("SELECT fcode FROM t_hspp_smsmessage WHERE fpersonid = 100 AND fphone = '13800000000'");
        // The text sent to user 10 carries the stored code followed by "(120", taken from the
        // duration argument.
        assertTrue(query("SELECT fcontent FROM t_msg_message WHERE fuserid = 10 AND fnotifytype = 'sms'"
                + " AND fbizdataid = (SELECT fid FROM t_hspp_smsmessage)").contains(code + "(120"));
        // The derived code never equals the real one, because it differs by 100001 minus a
        // multiple of 900000, which cannot be zero. For example, 123456 becomes 223457.
        String wrong = String.valueOf(Integer.parseInt(code) % 900000 + 100001);
        assertEquals("40014", code(SalaryPwdHelper.validPhoneCode(args("personId", PERSON_ID))));
        assertEquals("40017", code(SalaryPwdHelper.validPhoneCode(args("code", wrong, "personId", PERSON_ID))));
        assertEquals("ok", code(SalaryPwdHelper.validPhoneCode(args("code", code, "personId", PERSON_ID))));
        // A successful check marks the row with status "1", and reusing the code then gives 40015,
        // the same as with no code pending.
        assertEquals("1", query("SELECT fstatus FROM t_hspp_smsmessage"));
        assertEquals("40015", code(SalaryPwdHelper.validPhoneCode(args("code", code, "personId", PERSON_ID))));
        // 五次错误后验证码作废
        assertEquals("ok", code(SalaryPwdHelper.sendCodeMessage(send)));
        // Only the new row still has status "0", so this picks the fresh code.
        code = query("SELECT fcode FROM t_hspp_smsmessage WHERE fstatus = '0'");
        wrong = String.valueOf(Integer.parseInt(code) % 900000 + 100001);
        for (int i = 0; i < 5; i++) {
            assertEquals("40017", code(SalaryPwdHelper.validPhoneCode(args("code", wrong, "personId", PERSON_ID))));
        }
        // After five wrong tries the right code is refused with 40015.
        assertEquals("40015", code(SalaryPwdHelper.validPhoneCode(args("code", code, "personId", PERSON_ID))));
    }

    @Test
    public void mobilePageHelpersLandOnTheView() {
        AbstractMobFormPlugin plugin = plugin("1");
        FormView view = (FormView) plugin.getView();
        SalaryPwdHelper.redirectPageByFormId(plugin, "hspp_mobpwdreset");
        SalaryPwdHelper.redirectPageByIsSum(plugin);
        // This plugin has its own view, which is why three forms, not four, are counted on the
        // first view.
        SalaryPwdHelper.redirectPageByIsSum(plugin("0"));
        SalaryPwdHelper.redirectPageByFormIdOnReplace(plugin, "hspp_mobpwdinit");
        FormShowParameter first = view.getShownForms().get(0);
        assertEquals("hspp_mobpwdreset", first.getFormId());
        assertEquals(ShowType.Floating, first.getOpenStyle().getShowType());
        assertEquals("100", first.getCustomParam("personid"));
        assertEquals("1", first.getCustomParam("isSum"));
        // The reset form is opened floating and inherits personid and isSum from the current view,
        // plus a verifyCertFlag parameter.
        assertEquals("verifyCertFlag", first.getCustomParam("verifyCertFlag"));
        assertEquals("hspp_salaryslipdetailsum", view.getShownForms().get(1).getFormId());
        assertEquals(ShowType.ReplaceHomePage, view.getShownForms().get(2).getOpenStyle().getShowType());
        assertEquals(3, view.getShownForms().size());

        view.addControl(new Label("tips"));
        view.addControl(new Control("Phone"));
        SalaryPwdHelper.setLabelValue(plugin, "tips", "请输入验证码");
        SalaryPwdHelper.setMessageValue(plugin, "已发送");
        assertEquals("请输入验证码", ((Label) view.getControl("tips")).getText());
        assertEquals("已发送", view.getMessages().get(0));
        SalaryPwdHelper.setControlField(plugin, "Phone", true);
        Map<String, Object> cfg = view.getControlMetadata().get("Phone");
        // Control metadata is stored under the key as given, with a lower-cased id; the style sits
        // Base64-encoded in cstyles and differs by the flag.
        assertEquals("phone", cfg.get("id"));
        assertTrue(css(cfg).contains("#FB2323"));
        SalaryPwdHelper.setControlField(plugin, "Phone", false);
        assertTrue(css(view.getControlMetadata().get("Phone")).contains("#E5E5E5"));

        SalaryPwdHelper.setPageBtnEnableCache("hspp_test_btn", true);
        assertTrue(SalaryPwdHelper.isBtnEnable("hspp_test_btn"));
        SalaryPwdHelper.setPageBtnEnableCache("hspp_test_btn", false);
        assertFalse(SalaryPwdHelper.isBtnEnable("hspp_test_btn"));
    }

    private static String css(Map<String, Object> cfg) {
        // Decodes the Base64 cstyles entry as UTF-8 so tests can search it for colours.
        return new String(Base64.getDecoder().decode((String) cfg.get("cstyles")), StandardCharsets.UTF_8);
    }
}
