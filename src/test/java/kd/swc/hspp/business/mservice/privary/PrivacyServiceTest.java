/*
 * Checks the privacy statement service. It chooses the statement of a form page in the current
 * request language, reports and records signing, and the helper copies stored content into an Html
 * control. The data has two languages and three statements, two of them for hspp_bankcard.
 */
package kd.swc.hspp.business.mservice.privary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.form.FormView;
import kd.bos.form.control.Html;
import kd.bos.lang.Lang;
import kd.swc.hspp.HostTestSupport;

import org.junit.Test;

/**
 * 隐私声明：按页面和语言查询、签署、展示内容
 */
public class PrivacyServiceTest extends HostTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void queriesPageStatementInUserLanguageSignsAndShowsIt() {
        sql("INSERT INTO t_inte_language VALUES (1, 'zh_CN', '简体中文'), (2, 'en_US', 'English')",
                "INSERT INTO t_hrcs_privacystatement VALUES (11, 'hspp_bankcard', 1, '隐私声明', '<p>中文</p>'),"
                        + " (12, 'hspp_bankcard', 2, 'Privacy', '<p>English</p>'), (13, 'hspp_other', 2, 'Other', 'x')");
        // With the request in en_US, statement 12 (language id 2) is chosen over 11. item1 is TRUE
        // and issigned starts as the string "0".
        RequestContext.get().setLang(Lang.en_US);
        IPrivacyService service = IPrivacyService.getInstance();
        Tuple query = service.queryPrivacy("hspp_bankcard", "getPrivacySigningList");
        Map<String, Object> statement = (Map<String, Object>) query.item2;
        assertEquals(Boolean.TRUE, query.item1);
        assertEquals(12L, statement.get("id"));
        assertEquals("<p>English</p>", statement.get("content"));
        assertEquals("0", statement.get("issigned"));

        // Signing switches the same query's issigned to "1".
        assertEquals(Boolean.TRUE, service.signPrivacy(12L).item1);
        statement = (Map<String, Object>) service.queryPrivacy("hspp_bankcard", "getPrivacySigningList").item2;
        assertEquals("1", statement.get("issigned"));
        // An unknown id fails, and item2 carries a message containing that id.
        Tuple<Boolean, Object> unknown = service.signPrivacy(99L);
        assertEquals(Boolean.FALSE, unknown.item1);
        assertTrue(String.valueOf(unknown.item2).contains("99"));

        FormView view = new FormView();
        // setContent reads the privacydetail custom parameter into the Html control "htmlap".
        // Without the parameter, the content stays null.
        view.getFormShowParameter().setCustomParam("privacydetail", statement.get("content"));
        view.addControl(new Html("htmlap"));
        new PrivacyServiceHelper().setContent(view);
        assertEquals("<p>English</p>", view.<Html>getControl("htmlap").getConent());
        FormView empty = new FormView();
        empty.addControl(new Html("htmlap"));
        new PrivacyServiceHelper().setContent(empty);
        assertNull(empty.<Html>getControl("htmlap").getConent());
    }
}
