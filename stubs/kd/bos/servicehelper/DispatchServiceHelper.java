// Stand-in for the platform's service dispatch (kd.bos.servicehelper.DispatchServiceHelper): a call to service S of app A
// in cloud C runs method m of the stand-in class kd.C.A.mservice.<S without its leading I>Impl (one instance each).
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kd.bos.dataentity.TypesContainer;

public class DispatchServiceHelper {

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
                                          Object... params) {
        String simpleName = serviceName.matches("I[A-Z].*") ? serviceName.substring(1) : serviceName;
        String className = "kd." + cloudId + "." + appId + ".mservice." + simpleName + "Impl";
        Object service = TypesContainer.getOrRegisterSingletonInstance(className);
        Object[] args = params == null ? new Object[0] : params;
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(service, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                            : new IllegalStateException(e.getCause());
                }
            }
        }
        throw new IllegalArgumentException(className + " has no method " + methodName);
    }
}
