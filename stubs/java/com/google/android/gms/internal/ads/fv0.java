// Stand-in for an ads-library internal type: an event whose map c4.TaskRunnable fills in place.
package com.google.android.gms.internal.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class fv0 {
    public final Map<String, String> a = new ConcurrentHashMap<>();
}
