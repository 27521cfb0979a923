/*
 * Checks whether the current request's user holds a permission item on a payroll entity and
 * switches a page between its content container and a placeholder container. When access is
 * denied, it opens a mobile no-permission form inside the placeholder. Every check goes through
 * isHavePermission. The salary-slip variants first pick the entity from the isSum flag: "1"
 * selects the summary entity and any other value selects a detail entity. setPagePermStatus and
 * setErrorPageInfo both call setPageVisible before redirectPageErrorPage, so the placeholder is
 * already shown when the error form is opened into it.
 */
package kd.swc.hspp.business.permissions;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.swc.hsbp.business.servicehelper.SWCPermissionServiceHelper;

/**
 * 权限辅助类
 */
public class PermissionHelper {

    /**
     * Key of the placeholder container that is visible only in the denied state and that receives
     * the error form.
     */
    private static final String PERCHFLEX = "perchflex";

    /**
     * Key of the content container that is visible only when permission is granted.
     */
    private static final String CONTENTFLEX = "contentflex";

    /**
     * 无权限图标
     */
    private static final String IMAGE_NOT_PERM = "/icons/mobile/other/wuquanxian.png";

    /**
     * 薪酬福利应用全局ID
     */
    private static final String APPID_HSSC = "2ZK3NJ2OQYKX";

    /**
     * 是否有权限，默认薪酬福利应用下
     *
     * @param entityId 单据标识
     * @param permItemId 业务操作标识
     * @return true/false
     */
    public static boolean isHavePermission(String entityId, String permItemId) {
        // Uses the payroll application constant as the app ID.
        return isHavePermission(APPID_HSSC, entityId, permItemId);
    }

    /**
     * 是否有权限
     *
     * @param appId 应用ID
     * @param entityId 单据标识
     * @param permItemId 业务操作标识
     * @return true/false
     */
    public static boolean isHavePermission(String appId, String entityId, String permItemId) {
        // The user is always taken from the current request context, so callers cannot check
        // another user.
        return SWCPermissionServiceHelper.hasPerm(RequestContext.get().getCurrUserId(), appId, entityId, permItemId);
    }

    /**
     * 设置页面权限
     * 根据权限状态设置页面可见，无权限时在占位容器中打开无权限页面
     * @param view
     * @param isHavePerm
     */
    public static void setPagePermStatus(IFormView view, Boolean isHavePerm, String entityName, String permItemName) {
        setPageVisible(view, isHavePerm);
        // A null flag is unboxed in setPageVisible and throws NullPointerException before this
        // line runs.
        if (!isHavePerm) {
            redirectPageErrorPage(view, SWCPermissionServiceHelper.getNoPermTips(entityName, permItemName), IMAGE_NOT_PERM, false);
        }
    }

    /**
     * 设置内容区域可见
     * 根据入参判断是否有权限
     *
     * @param view       页面
     * @param isHavePerm 是否有权限
     */
    public static void setPageVisible(IFormView view, Boolean isHavePerm) {
        // The two containers always get opposite visibility, so exactly one of them is shown.
        view.setVisible(isHavePerm, new String[]{CONTENTFLEX});
        view.setVisible(!isHavePerm, new String[]{PERCHFLEX});
    }

    /**
     * 获取提示信息内容
     *
     * @param isSum 1：解析工资条，合计   其他：解析工资条，明细
     * @return 提示错误信息
     */
    public static String getSalarySlipNoPermTips(String isSum) {
        // "1".equals is null-tolerant, so a null isSum falls to the salary-slip name.
        String entityName = "1".equals(isSum) ? ResManager.loadKDString("我的薪资汇总", "PermissionHelper_0", "swc-hspp-business", new Object[0]) :
                ResManager.loadKDString("我的工资条", "PermissionHelper_1", "swc-hspp-business", new Object[0]);
        String permItemId = ResManager.loadKDString("查询", "PermissionHelper_2", "swc-hspp-business", new Object[0]);
        return SWCPermissionServiceHelper.getNoPermTips(entityName, permItemId);
    }

    /**
     * 我的工资条或者我的薪资汇总页面权限是否存在
     * 当isPerm不为0时 判断权限
     * @param isSum 1：解析工资条，合计   其他：解析工资条，明细
     * @param isPerm 是否校验权限，0：不校验
     * @param permItemId 查询权限标识
     * @return true/false
     */
    public static boolean isHaveSalarySlipPermission(String isSum,  String isPerm,  String permItemId) {
        // Only the exact string "0" skips the check; null or any other value leads to a real
        // permission lookup.
        if ("0".equals(isPerm)) {
            return true;
        }
        String entityId = "1".equals(isSum) ? "hspp_salaryslipdetailsum" : "hspp_mobilesalarycal";
        return isHavePermission(APPID_HSSC, entityId, permItemId);
    }

    /**
     * PC的工资条或者我的薪资汇总页面权限是否存在
     * 当isPerm不为0时 判断权限
     * @return
     */
    public static boolean isHavePcSalarySlipPermission( String isSum,  String isPerm,  String permItemId) {
        if ("0".equals(isPerm)) {
            return true;
        }

        // Shares the summary entity with the mobile variant but uses the PC detail entity instead
        // of the mobile one.
        String entityId = "1".equals(isSum) ? "hspp_salaryslipdetailsum" : "hspp_pcsalaryslipdetail";
        return isHavePermission(APPID_HSSC, entityId, permItemId);
    }

    /**
     * 全局错误信息
     * @param view
     * @param entityName
     * @param permItemName
     */
    public static void showNoPermTips(IFormView view, String entityName, String permItemName) {
        // Reports the denial as a notification without swapping containers, so the page layout is
        // left unchanged.
        view.showErrorNotification(SWCPermissionServiceHelper.getNoPermTips(entityName, permItemName));
    }

    /**
     * 我的工资条或者我的薪资汇总页面权限是否存在
     * 1：解析工资条，合计（我的薪资汇总）
     * 其他：解析工资条，明细（我的工资条）
     * entityId 根据单据标识判断是否有权限
     * @param view
     * @param permItemId 权限标识
     * @param isSum 1：解析工资条，合计   其他：解析工资条，明细
     * @return
     */
    public static boolean salarySlipIsHavePermission(IFormView view, String permItemId, String isSum) {
        String entityId = "1".equals(isSum) ? "hspp_salaryslipdetailsum" : "hspp_mobilesalarycal";
        // For example, isSum "1" checks hspp_salaryslipdetailsum, while "0" or null checks
        // hspp_mobilesalarycal.
        boolean isHavePermission = isHavePermission(APPID_HSSC, entityId, permItemId);

        String entityName = "1".equals(isSum) ? ResManager.loadKDString("我的薪资汇总", "PermissionHelper_0", "swc-hspp-business", new Object[0]) :
                ResManager.loadKDString("我的工资条", "PermissionHelper_1", "swc-hspp-business", new Object[0]);
        String queryOperatePermission = ResManager.loadKDString("查询", "PermissionHelper_2", "swc-hspp-business", new Object[0]);

        // Swaps the containers and opens the error form when denied, then returns the flag so
        // callers can skip loading data.
        setPagePermStatus(view, isHavePermission, entityName, queryOperatePermission);
        return isHavePermission;
    }

    /**
     * 我的工资条或者我的薪资汇总页面权限是否存在
     * 1：解析工资条，合计（我的薪资汇总）
     * 其他：解析工资条，明细（我的工资条）
     * 取页面自定义参数isSum的值
     * @param view
     * @param permItemId 权限标识
     * @return
     */
    public static boolean salarySlipIsHavePermission(IFormView view, String permItemId) {
        // The entity is chosen from the form's own isSum custom parameter, so any value other than
        // "1" leads to the detail-slip check.
        String isSum = view.getFormShowParameter().getCustomParam("isSum");
        return salarySlipIsHavePermission(view, permItemId, isSum);
    }


    /**
     * 设置错误页面信息
     * @param view
     */
    public static void setErrorPageInfo(IFormView view, String msg, String url, Boolean isRectangle){
        // Hides the content without any permission lookup, so this path always ends on the error
        // form.
        setPageVisible(view, false);

        redirectPageErrorPage(view, msg, url, isRectangle);
    }

    private static void redirectPageErrorPage(IFormView view, String msg, String url, Boolean isRectangle) {
        MobileFormShowParameter parameter = new MobileFormShowParameter();
        // Opens hspp_mobilenotperm inside the placeholder; its msg, css and image parameters carry
        // the caller's message, rectangle flag and icon path, and flag is always true.
        parameter.setFormId("hspp_mobilenotperm");
        //在容器里面打开
        parameter.getOpenStyle().setShowType(ShowType.InContainer);
        //容器标识
        parameter.getOpenStyle().setTargetKey(PERCHFLEX);
        parameter.setCustomParam("flag", true);
        parameter.setCustomParam("msg", msg);
        parameter.setCustomParam("css", isRectangle);
        parameter.setCustomParam("image", url);
        view.showForm(parameter);
    }
}
