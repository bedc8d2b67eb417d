// Stand-in for an ads-library internal type: the signals map that l11 fills.
package com.google.android.gms.internal.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class dl1 {
    public final Map<String, String> a = new ConcurrentHashMap<>();

    /**
     * Puts the signal; a null key or value is left out.
     */
    public void a(String key, String value) {
        if (key != null && value != null) {
            a.put(key, value);
        }
    }

    /**
     * The stand-in response and request carry no facts, so there is nothing to copy.
     */
    public void f(li1 response, j30 request) {
    }
}
