package kd.swc.hspp.business.mservice.privary;

import kd.bos.dataentity.Tuple;
import kd.swc.hspp.business.mservice.ServiceFactory;

/**
 * Get instances through getInstance. Both methods return a tuple whose first element is the
 * success flag of the call.
 */
public interface IPrivacyService {

    static IPrivacyService getInstance() {
        return ServiceFactory.getService(IPrivacyService.class);
    }

    /**
     * 查询公共隐私声明
     *
     * @param page   页面标识
     * @param method 调用的服务方法名
     */
    Tuple queryPrivacy(String page, String method);

    /**
     * 签署隐私声明
     *
     * @param id 隐私声明数据id
     */
    Tuple<Boolean, Object> signPrivacy(Long id);
}
