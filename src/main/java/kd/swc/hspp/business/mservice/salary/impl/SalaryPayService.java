/*
 * Relays bank-card edit bill queries and actions for a person to the ISalaryPayService of hsas
 * through SWCMServiceUtils.invokeSWCService. Each call uses the remote method of the same name and
 * passes one argument. Each reply is read as a map, and its success flag decides whether the data
 * entry is cast to the declared return type. Otherwise a fixed fallback is returned: null for
 * objects and operation results, false for booleans, and 0L for the bill id. The three write
 * operations log the reply's message when a reply reports failure.
 */
package kd.swc.hspp.business.mservice.salary.impl;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.swc.hsbp.common.util.SWCMServiceUtils;
import kd.swc.hspp.business.mservice.salary.ISalaryPayService;

/**
 * 薪资支付相关服务
 *
 */
public class SalaryPayService implements ISalaryPayService {

    private static final Log LOGGER = LogFactory.getLog(SalaryPayService.class);

    @Override
    @SuppressWarnings("unchecked")
    public DynamicObjectCollection getPerBankCardEditBillByPersonId(Long personId) {
        Map<String, Object> map = (Map<String, Object>) SWCMServiceUtils.invokeSWCService("hsas", "ISalaryPayService",
                "getPerBankCardEditBillByPersonId", new Object[]{personId});
        if (map != null) {
            if ((boolean) map.get("success")) {
                return (DynamicObjectCollection) map.get("data");
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean havePerBankCardEditBillByPersonId(Long personId) {
        Map<String, Object> map = (Map<String, Object>) SWCMServiceUtils.invokeSWCService("hsas", "ISalaryPayService",
                "havePerBankCardEditBillByPersonId", new Object[]{personId});
        if (map != null) {
            if ((boolean) map.get("success")) {
                // A failed or absent reply is reported the same as having no bill in progress, so
                // false does not tell these cases apart.
                return (boolean) map.get("data");
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public DynamicObject getPerBankCardEditBillDetailById(Long billId) {
        Map<String, Object> map = (Map<String, Object>) SWCMServiceUtils.invokeSWCService("hsas", "ISalaryPayService",
                "getPerBankCardEditBillDetailById", new Object[]{billId});
        if (map != null) {
            if ((boolean) map.get("success")) {
                return (DynamicObject) map.get("data");
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Long getPerBankCardEditBillIdByPerBankCardId(Long perBankCardId) {
        Map<String, Object> map = (Map<String, Object>) SWCMServiceUtils.invokeSWCService("hsas", "ISalaryPayService",
                "getPerBankCardEditBillIdByPerBankCardId", new Object[]{perBankCardId});
        if (map != null) {
            if ((boolean) map.get("success")) {
                return (Long) map.get("data");
            }
        }
        // Failure yields 0L rather than null, so a caller sees 0 when no bill id could be
        // obtained.
        return 0L;
    }

    @Override
    @SuppressWarnings("unchecked")
    public OperationResult abandonEditBillByPerBankCardId(Long perBankCardId) {
        Map<String, Object> map = (Map<String, Object>) SWCMServiceUtils.invokeSWCService("hsas", "ISalaryPayService",
                "abandonEditBillByPerBankCardId", new Object[]{perBankCardId});
        if (map != null) {
            if ((boolean) map.get("success")) {
                return (OperationResult) map.get("data");
            }
        }
        // Logging happens only for a reply whose success flag is false; a null reply returns null
        // with nothing logged.
        if (map != null) {
            LOGGER.info("abandonEditBill error : {}", map.get("message"));
        }
        return null;
    }

    @Override
    public OperationResult abandonAndSubmitNewEditBill(Map<String, Object> params) {
        // params is passed on unchanged as the single argument; on failure the reply's message is
        // logged and null is returned, so the caller gets no OperationResult to inspect.
        Map<String, Object> map = (Map<String, Object>) SWCMServiceUtils.invokeSWCService("hsas", "ISalaryPayService",
                "abandonAndSubmitNewEditBill", new Object[]{params});
        if (map != null) {
            if ((boolean) map.get("success")) {
                return (OperationResult) map.get("data");
            }
        }
        if (map != null) {
            LOGGER.info("abandonAndSubmitNewEditBill error : {} ", map.get("message"));
        }
        return null;
    }

    @Override
    public boolean synUpdatePaySetting(Long personId) {
        Map<String, Object> map = (Map<String, Object>) SWCMServiceUtils.invokeSWCService("hsas", "ISalaryPayService",
                "synUpdatePaySetting", new Object[]{personId});
        if (map != null) {
            // Only the success flag matters here, and the reply's data entry is ignored.
            if ((boolean) map.get("success")) {
                return true;
            }
        }
        if (map != null) {
            LOGGER.info("synUpdatePaySetting error : {} ", map.get("message"));
        }
        return false;
    }
}
