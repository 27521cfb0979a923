package kd.swc.hspp.business.mservice.person;

import java.util.Map;

import kd.bos.dataentity.Tuple;
import kd.bos.entity.api.ApiResult;
import kd.bos.entity.operate.result.OperationResult;
import kd.swc.hspp.business.mservice.ServiceFactory;

/**
 * 个人信息服务接口
 *
 */
public interface IPersonService {

    /**
     * Each call asks ServiceFactory for the implementation. Check the Boolean in the returned
     * tuples before using the map, since a failed call still returns a map.
     */
    static IPersonService getInstance() {
        return ServiceFactory.getService(IPersonService.class);
    }

    /**
     * 获取人员模型模式
     *
     * @return 返回一个状态标识和对应的数据(调用是否成功-布尔,人员模型数据-Map)
     */
    Tuple<Boolean, Map<String, Object>> getPersonInfo();

    /**
     * 根据个人信息获取用户ID
     * @param personId 个人Id
     */
    Tuple<Boolean, Map<String, Object>> getUserIdByPersonInfo(Long personId);

    /**
     * 根据个人Id获取个人信息
     * @param personId 个人Id
     */
    ApiResult getPersonInfoByPersonId(Long personId);

    /**
     * 个人银行信息单据操作服务
     *
     * @param methodKey       需要执行的method
     * @param bankcardParams  参数
     */
    OperationResult opPerBankCard(String methodKey, Map<String, Object> bankcardParams);

}
