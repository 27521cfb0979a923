// Stand-in for the salary platform's app cache (kd.swc.hsbp.common.cache.ISWCAppCache): keyed values of one cache region.
package kd.swc.hsbp.common.cache;

public interface ISWCAppCache {
    <T> T get(String key, Class<T> type);

    void put(String key, Object value);

    void remove(String key);
}
