/*
 * Opens the next login form based on the current login page and the login status. The code looks
 * up the current page code in a fixed table, then uses the status code as the index into that
 * page's list of target forms. If there is a target, the form is shown inside the "content"
 * container of the current view. The status, a certificate-check flag and the person id from the
 * page cache are passed along as custom parameters.
 */
package kd.swc.hspp.business.login;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.swc.hsbp.common.util.SWCStringUtils;
import kd.swc.hspp.common.constants.LoginStatusEnum;

public class LoginStateService {

    /**
     * Index in each list is the LoginStatusEnum code and an empty string means stay put; for
     * example from "hspp_pcpwdforget" only index 2 leads anywhere (to "hspp_pcpwdset"), and
     * "hspp_pcsalaryslipdetail" has an empty list so it never jumps.
     */
    private final static Map<String, List<String>> loginMap = ImmutableMap.<String, List<String>>builder()
            .put("hspp_pcpwdset", Arrays.asList("hspp_pcpwdset","hspp_pcpwdlogin","",""))
            .put("hspp_pcpwdlogin", Arrays.asList("hspp_pcpwdset","hspp_pcpwdlogin","hspp_pcpwdforget", "hspp_pcsalaryslipdetail"))
            .put("hspp_pcsalaryslipdetail", Collections.emptyList())
            .put("hspp_pcpwdforget", Arrays.asList("","","hspp_pcpwdset", ""))
            .build();

    public static void loginPageJump(IFormView currentView, String currentPageCode, LoginStatusEnum loginStatusEnum) {
        List<String> forms = loginMap.get(currentPageCode);
        Integer code = loginStatusEnum.getCode();
        String formId = "";
        // An unknown page code or a code past the end of the list leaves formId empty, which ends
        // the method without opening anything.
        if (forms != null && forms.size() > code) {
            formId = forms.get(code);
        }
        if (SWCStringUtils.isEmpty(formId)) {
            return;
        }
        FormShowParameter to = new FormShowParameter();
        to.setFormId(formId);
        to.getOpenStyle().setTargetKey("content");
        to.getOpenStyle().setShowType(ShowType.InContainer);
        to.setCustomParam("loginStatus", loginStatusEnum.getCode());
        //需要证件校验
        to.setCustomParam("verifyCert", Boolean.TRUE);
        // The page cache holds the id as text; an empty value is sent as null, otherwise it is
        // parsed to a Long.
        String userNo = currentView.getPageCache().get("personid");
        Object parseUserId = SWCStringUtils.isNotEmpty(userNo) ? Long.parseLong(userNo) : null;
        to.setCustomParam("personid", parseUserId);
        currentView.showForm(to);
    }
}
