/*
 * Checks which PC salary slip password page LoginStateService opens for a given current page and
 * login status. The opened page is shown inside the "content" container and carries the status
 * code, a certificate flag and the person id taken from the page cache. Four jumps on one view
 * open only two forms. A view with no cached person id is sent to the login page without a
 * personid parameter.
 */
package kd.swc.hspp.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.swc.hspp.HostTestSupport;
import kd.swc.hspp.common.constants.LoginStatusEnum;

import org.junit.Test;

/**
 * PC端工资条密码页面之间的跳转
 */
public class LoginStateServiceTest extends HostTestSupport {

    @Test
    public void showsNextFormPerPageAndStatusInContent() {
        FormView view = new FormView();
        // The page cache holds the person id as the string "100", and the shown form is expected
        // to carry it as Long 100.
        view.getPageCache().put("personid", "100");
        LoginStateService.loginPageJump(view, "hspp_pcpwdlogin", LoginStatusEnum.DETAIL);
        LoginStateService.loginPageJump(view, "hspp_pcpwdforget", LoginStatusEnum.FORGET);
        LoginStateService.loginPageJump(view, "hspp_pcpwdset", LoginStatusEnum.FORGET);
        LoginStateService.loginPageJump(view, "hspp_pcsalaryslipdetail", LoginStatusEnum.SET);
        // Only two of the four jump calls opened a form.
        assertEquals(2, view.getShownForms().size());
        FormShowParameter detail = view.getShownForms().get(0);
        assertEquals("hspp_pcsalaryslipdetail", detail.getFormId());
        assertEquals("content", detail.getOpenStyle().getTargetKey());
        assertEquals(ShowType.InContainer, detail.getOpenStyle().getShowType());
        // The detail page carries status code 3 and asks for certificate verification.
        assertEquals(Integer.valueOf(3), detail.getCustomParam("loginStatus"));
        assertEquals(Boolean.TRUE, detail.getCustomParam("verifyCert"));
        assertEquals(Long.valueOf(100L), detail.getCustomParam("personid"));
        FormShowParameter set = view.getShownForms().get(1);
        assertEquals("hspp_pcpwdset", set.getFormId());
        // The set-password page carries status code 2.
        assertEquals(Integer.valueOf(2), set.getCustomParam("loginStatus"));

        FormView noPerson = new FormView();
        LoginStateService.loginPageJump(noPerson, "hspp_pcpwdset", LoginStatusEnum.LOGIN);
        // With no person id in the cache, the jump goes to the login page whatever the requested
        // page and status.
        assertEquals("hspp_pcpwdlogin", noPerson.getShownForms().get(0).getFormId());
        assertNull(noPerson.getShownForms().get(0).getCustomParam("personid"));
    }
}
