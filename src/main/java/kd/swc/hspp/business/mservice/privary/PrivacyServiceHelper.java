/*
 * Copies the privacy text from the form's custom parameter privacydetail into the Html control
 * htmlap of the given view, and does nothing when the parameter map is null or the value is empty.
 */
package kd.swc.hspp.business.mservice.privary;

import java.util.Map;

import kd.bos.form.IFormView;
import kd.bos.form.control.Html;

import org.apache.commons.lang3.ObjectUtils;

public class PrivacyServiceHelper {

    private static final String HTML_AP = "htmlap";

    public void setContent(IFormView view) {
        Map<String, Object> map = view.getFormShowParameter().getCustomParams();
        Object content = map == null ? null : map.get("privacydetail");
        if (!ObjectUtils.isEmpty(content)) {
           Html htmlAp = view.getControl(HTML_AP);
           htmlAp.setConent(String.valueOf(content));
        }
    }
}
