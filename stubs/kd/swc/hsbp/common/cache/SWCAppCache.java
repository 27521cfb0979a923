// Stand-in for the salary platform's app cache factory (kd.swc.hsbp.common.cache.SWCAppCache): in-process caches, one map per region.
package kd.swc.hsbp.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.util.TypeUtils;

public final class SWCAppCache {
    private static final Map<String, ISWCAppCache> REGIONS = new ConcurrentHashMap<>();

    private SWCAppCache() {
    }

    public static ISWCAppCache get(String region) {
        return REGIONS.computeIfAbsent(region, r -> new RegionCache());
    }

    private static final class RegionCache implements ISWCAppCache {
        private final Map<String, Object> values = new ConcurrentHashMap<>();

        @Override
        public <T> T get(String key, Class<T> type) {
            Object value = values.get(key);
            if (value == null || type.isInstance(value)) {
                return type.cast(value);
            }
            // stored as another type: convert as a distributed cache would on reading back
            return TypeUtils.castToJavaBean(value, type);
        }

        @Override
        public void put(String key, Object value) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        @Override
        public void remove(String key) {
            values.remove(key);
        }
    }
}
