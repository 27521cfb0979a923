/*
 * Maps a service interface's simple name to an implementation class name and returns that class's
 * shared singleton from TypesContainer. The interfaces' getInstance methods call the typed
 * overload, which passes the simple name on to the string lookup.
 */
package kd.swc.hspp.business.mservice;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;

public class ServiceFactory {

    /**
     * Keys are simple names, so two interfaces with the same simple name would share one entry.
     */
    private static final Map<String, String> SERVICE_MAP = new HashMap<>(16);

    static {
        SERVICE_MAP.put("IOcrService", "kd.swc.hspp.business.mservice.ocr.impl.OcrServiceImpl");
        SERVICE_MAP.put("IPrivacyService", "kd.swc.hspp.business.mservice.privary.impl.PrivacyServiceImpl");
        SERVICE_MAP.put("IPersonService", "kd.swc.hspp.business.mservice.person.impl.PersonServiceImpl");
        SERVICE_MAP.put("ISalaryPayService","kd.swc.hspp.business.mservice.salary.impl.SalaryPayService");
    }

    public static <T> T getService(Class<T> clazz) {
       // The cast is unchecked; a map entry pointing to a class of another type fails at the
       // caller's use.
       return (T) getService(clazz.getSimpleName());
    }

    public static Object getService(String className) {
        String serviceClass = SERVICE_MAP.get(className);
        // An unmapped name throws at once with a localized message that includes the name.
        if (serviceClass == null) {
            throw new RuntimeException(String.format(Locale.ROOT, ResManager.loadKDString("%s对应的服务实现未找到", "ServiceFactory1_0", "swc-hspp-business", new Object[0]), className));
        }
        return TypesContainer.getOrRegisterSingletonInstance(serviceClass);
    }

}
