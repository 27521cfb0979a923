/*
 * Forwards person queries and bank-card operations to the hrpi services IHRPIPersonService and
 * IHRPIPerBankCardService through SWCMServiceUtils.invokeHRMPService, and reshapes each reply map.
 * Three methods read a success flag and a data entry from the reply, while getPersonInfoByPersonId
 * treats any non-empty reply as the person data itself.
 */
package kd.swc.hspp.business.mservice.person.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.Tuple;
import kd.bos.entity.api.ApiResult;
import kd.bos.entity.operate.result.OperationResult;
import kd.swc.hsbp.common.util.SWCMServiceUtils;
import kd.swc.hspp.business.login.SalaryPwdHelper;
import kd.swc.hspp.business.mservice.person.IPersonService;
import kd.swc.hspp.common.constants.SalarySlipApiResultStatusEnum;

/**
 * 个人信息服务实现
 *
 */
public class PersonServiceImpl implements IPersonService {

    @Override
    @SuppressWarnings("unchecked")
    public Tuple<Boolean, Map<String, Object>> getPersonInfo() {
        // A null reply or a false success flag yields (false, empty map), and a successful reply
        // without a data key yields (true, empty map).
        Map resultMap = (Map) SWCMServiceUtils.invokeHRMPService("hrpi", "IHRPIPersonService",
                "getPersonModelId", new Object[]{});
        if (resultMap != null) {
            if ((Boolean) resultMap.get("success")) {
                return new Tuple(true, resultMap.getOrDefault("data", Collections.EMPTY_MAP));
            }
        }
        return new Tuple(false, Collections.EMPTY_MAP);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Tuple<Boolean, Map<String, Object>> getUserIdByPersonInfo(Long personId) {
        Map<String, List<Long>> idMaps = new HashMap<>(1);
        // The remote method takes ids grouped by kind, so the single personId goes into a
        // one-element list under the key person.
        idMaps.put("person", Collections.singletonList(personId));
        Map resultMap = (Map) SWCMServiceUtils.invokeHRMPService("hrpi", "IHRPIPersonService",
                "getUserIdByPersonInfo", new Object[]{idMaps});
        if (resultMap != null) {
            if ((Boolean) resultMap.get("success")) {
                return new Tuple(true, resultMap.getOrDefault("data", Collections.EMPTY_MAP));
            }
        }
        return new Tuple(false, Collections.EMPTY_MAP);
    }

    @Override
    @SuppressWarnings("unchecked")
    public  ApiResult getPersonInfoByPersonId(Long personId){
        Map personMap = (Map) SWCMServiceUtils.invokeHRMPService("hrpi", "IHRPIPersonService",
                "getPersonInfo", new Object[]{personId});
        // A null reply and an empty reply both return the ERROR_40007 result from SalaryPwdHelper,
        // so a successful ApiResult always carries person data.
        if (personMap != null){
            if (!personMap.isEmpty()) {
                return ApiResult.success(personMap);
            }
        }
        return SalaryPwdHelper.getApiResult(SalarySlipApiResultStatusEnum.ERROR_40007);
    }

    @Override
    @SuppressWarnings("unchecked")
    public OperationResult opPerBankCard(String methodKey, Map<String, Object> params) {
        Map<String, Object> result = (Map<String, Object>) SWCMServiceUtils.invokeHRMPService("hrpi",
                "IHRPIPerBankCardService", methodKey, new Object[]{params});
        // Here a missing success flag counts as failure through getOrDefault, and any failure
        // returns null, so callers must check for null before using the OperationResult.
        if (result != null && (boolean) result.getOrDefault("success", false)) {
            return (OperationResult) result.get("data");
        }
        return null;
    }

}
