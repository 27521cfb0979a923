/*
 * Checks the permission helper against rows in t_perm_userperm. A grant counts only when its user
 * matches the request user, which is user 10 here, so the row for user 11 grants nothing.
 * salarySlipIsHavePermission chooses a check from the view's isSum and switches two containers.
 * When access is refused, it also opens the no-permission page inside one container with a message
 * naming the page and action.
 */
package kd.swc.hspp.business.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.swc.hspp.HostTestSupport;

import org.junit.Test;

/**
 * 权限：按用户授权判断，无权限时在占位容器打开无权限页面
 */
public class PermissionHelperTest extends HostTestSupport {

    /**
     * This value is stored in both grant rows and passed to every check; any other value, such as
     * "other", finds no grant.
     */
    private static final String QUERY = "47150e89000000ac";

    @Test
    public void answersFromGrantsAndOpensNoPermPageWithoutOne() {
        sql("INSERT INTO t_perm_userperm VALUES (1, 10, '2ZK3NJ2OQYKX', 'hspp_mobilesalarycal', '" + QUERY + "'),"
                + " (2, 11, '2ZK3NJ2OQYKX', 'hspp_pcsalaryslipdetail', '" + QUERY + "')");
        assertTrue(PermissionHelper.isHavePermission("hspp_mobilesalarycal", QUERY));
        assertFalse(PermissionHelper.isHavePermission("hspp_mobilesalarycal", "other"));
        // Among these pairs only "1","1" is refused.
        assertTrue(PermissionHelper.isHaveSalarySlipPermission("0", "1", QUERY));
        assertFalse(PermissionHelper.isHaveSalarySlipPermission("1", "1", QUERY));
        assertTrue(PermissionHelper.isHaveSalarySlipPermission("1", "0", QUERY));
        // User 10 holds no PC grant, so "0","1" fails, yet "0","0" passes.
        assertFalse(PermissionHelper.isHavePcSalarySlipPermission("0", "1", QUERY));
        assertTrue(PermissionHelper.isHavePcSalarySlipPermission("0", "0", QUERY));

        FormView granted = new FormView();
        // isSum "0" passes, so contentflex is shown, perchflex is hidden and no form is opened.
        granted.getFormShowParameter().setCustomParam("isSum", "0");
        assertTrue(PermissionHelper.salarySlipIsHavePermission(granted, QUERY));
        assertEquals(Boolean.TRUE, granted.getVisibility().get("contentflex"));
        assertEquals(Boolean.FALSE, granted.getVisibility().get("perchflex"));
        assertTrue(granted.getShownForms().isEmpty());

        FormView denied = new FormView();
        denied.getFormShowParameter().setCustomParam("isSum", "1");
        // isSum "1" fails, which hides contentflex, shows perchflex and loads hspp_mobilenotperm
        // into it.
        assertFalse(PermissionHelper.salarySlipIsHavePermission(denied, QUERY));
        assertEquals(Boolean.FALSE, denied.getVisibility().get("contentflex"));
        assertEquals(Boolean.TRUE, denied.getVisibility().get("perchflex"));
        FormShowParameter page = denied.getShownForms().get(0);
        assertEquals("hspp_mobilenotperm", page.getFormId());
        assertEquals(ShowType.InContainer, page.getOpenStyle().getShowType());
        assertEquals("perchflex", page.getOpenStyle().getTargetKey());
        String tip = PermissionHelper.getSalarySlipNoPermTips("1");
        assertTrue(tip.contains("我的薪资汇总") && tip.contains("查询"));
        // The page's msg parameter is the same text getSalarySlipNoPermTips builds for "1".
        assertEquals(tip, page.getCustomParam("msg"));

        // The page name and action both appear in an error notification on the view.
        PermissionHelper.showNoPermTips(denied, "我的工资条", "导出");
        String error = denied.getErrorNotifications().get(0);
        assertTrue(error.contains("我的工资条") && error.contains("导出"));
    }
}
