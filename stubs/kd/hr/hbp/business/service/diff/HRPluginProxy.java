// Stand-in for the HR platform's extension proxy (kd.hr.hbp.business.service.diff.HRPluginProxy): calls the registered
// extensions, or the default when there is none.
package kd.hr.hbp.business.service.diff;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class HRPluginProxy<T> {

    private final T defaultImpl;
    private final List<T> plugins;

    HRPluginProxy(T defaultImpl, List<T> plugins) {
        this.defaultImpl = defaultImpl;
        this.plugins = plugins;
    }

    public <R> List<R> callReplaceIfPresent(Function<T, R> function) {
        List<R> results = new ArrayList<>(4);
        if (plugins.isEmpty()) {
            results.add(function.apply(defaultImpl));
        } else {
            plugins.forEach(plugin -> results.add(function.apply(plugin)));
        }
        return results;
    }
}
