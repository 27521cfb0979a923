// Stand-in for the sibling salary module's micro-service calls (kd.swc.hsbp.common.util.SWCMServiceUtils): HR (hrmp) and
// salary (swc) apps' services, dispatched to their stand-ins.
package kd.swc.hsbp.common.util;

import kd.bos.servicehelper.DispatchServiceHelper;

public class SWCMServiceUtils {

    public static Object invokeHRMPService(String appId, String serviceName, String methodName, Object[] params) {
        return DispatchServiceHelper.invokeBizService("hrmp", appId, serviceName, methodName, params);
    }

    public static Object invokeSWCService(String appId, String serviceName, String methodName, Object[] params) {
        return DispatchServiceHelper.invokeBizService("swc", appId, serviceName, methodName, params);
    }
}
