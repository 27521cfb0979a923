// Stand-in for the HR platform's extension proxy factory (kd.hr.hbp.business.service.diff.HRPlugInProxyFactory):
// extensions registered for an extension point replace the default implementation.
package kd.hr.hbp.business.service.diff;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HRPlugInProxyFactory {

    private static final Map<String, List<Object>> EXTENSIONS = new ConcurrentHashMap<>(16);

    public static <T> HRPluginProxy<T> create(T defaultImpl, Class<T> type, String extPointKey, Object filter) {
        List<T> plugins = new ArrayList<>(4);
        EXTENSIONS.getOrDefault(extPointKey, new ArrayList<>()).forEach(ext -> plugins.add(type.cast(ext)));
        return new HRPluginProxy<>(defaultImpl, plugins);
    }

    /**
     * host: an extension (a customer's plug-in) registered for the point; null clears the point
     */
    public static void register(String extPointKey, Object extension) {
        if (extension == null) {
            EXTENSIONS.remove(extPointKey);
        } else {
            EXTENSIONS.computeIfAbsent(extPointKey, key -> new ArrayList<>()).add(extension);
        }
    }
}
