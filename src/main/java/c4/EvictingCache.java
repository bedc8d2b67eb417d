/*
 * Map that keeps at most the CacheBuffer's maxSize entries, dropping the eldest entry after each
 * insert that goes past that limit.
 */
package c4;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EvictingCache extends LinkedHashMap {
    public final CacheBuffer config;

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        synchronized (config) {
            if (size() <= config.maxSize) {
                return false;
            }

            // Records the evicted key with the second part of its Pair value, under the config
            // lock, before the entry is removed.
            config.evicted.add(new Pair<>((String) entry.getKey(), (String) ((Pair) entry.getValue()).second));
            return size() > config.maxSize;
        }
    }

    public EvictingCache(CacheBuffer config) {
        this.config = config;
    }
}
