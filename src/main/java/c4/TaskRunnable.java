/*
 * Runnable that carries four untyped arguments and picks its work by kind. Kind 0 fills a string
 * map and hands it to the mv0 reporter. Any other kind forwards its four arguments to a handler
 * reached through a cj2 target.
 */
package c4;

import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.internal.ads.bp2;
import com.google.android.gms.internal.ads.cj2;
import com.google.android.gms.internal.ads.fv0;
import com.google.android.gms.internal.ads.gp2;
import com.google.android.gms.internal.ads.jp2;
import com.google.android.gms.internal.ads.mv0;
import com.google.android.gms.internal.ads.ov0;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TaskRunnable implements Runnable {
    public final Object info;
    public final Object extra;
    public final Object values;
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, Object info, Object extra, Object values, int kind) {
        this.kind = kind;
        this.target = target;
        this.info = info;
        this.extra = extra;
        this.values = values;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ov0 reporter = (mv0) target;
                fv0 event = (fv0) info;
                String action = (String) extra;
                Pair[] pairs = (Pair[]) values;
                // With no event, a ConcurrentHashMap copy of the reporter's map a is filled, so
                // the reporter's own map is left unchanged; otherwise the event's map is written
                // in place.
                Map map = event == null ? new ConcurrentHashMap(reporter.a) : event.a;

                if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) map.put("action", action);

                for (Pair pair : pairs) {
                    String key = (String) pair.first;
                    String value = (String) pair.second;
                    // A pair whose key or value is null or empty is skipped, so ("ed", "") adds
                    // nothing.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) map.put(key, value);
                }
                reporter.a(map, false);
                return;

            default:
                ((cj2) target).b.h.r(
                        (Integer)((Pair)info).first,
                        (jp2)((Pair)info).second,
                        (bp2)extra,
                        (gp2)values
                );
                return;
        }
    }
}
