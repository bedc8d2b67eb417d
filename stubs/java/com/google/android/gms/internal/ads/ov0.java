// Stand-in for an ads-library internal type: the event pinger that c4.TaskRunnable reports to; it logs the events.
package com.google.android.gms.internal.ads;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ov0 {
    /**
     * Values that every event starts from.
     */
    public final Map<String, String> a = new ConcurrentHashMap<>();

    public void a(Map<String, String> event, boolean immediate) {
        Log.d("ov0", "event " + event);
    }
}
