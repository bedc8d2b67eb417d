package c4;

import android.util.Pair;

import com.google.android.gms.internal.ads.mv0;

import java.util.ArrayDeque;

/**
 * A bounded cache with the record of what it evicted. The cache holds at most maxSize entries;
 * each entry dropped past that is kept in evicted as its key and the second part of its value.
 * EvictingCache writes evicted while holding this object's lock.
 */
public final class CacheBuffer {
    public final mv0 reporter;
    public final int maxSize = 10;
    public final ArrayDeque<Pair<String, String>> evicted = new ArrayDeque<>();
    /**
     * Values put here must be android.util.Pair objects whose second part is a String.
     */
    public final EvictingCache cache = new EvictingCache(this);

    public CacheBuffer(mv0 reporter) {
        this.reporter = reporter;
    }
}
