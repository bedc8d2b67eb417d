/*
 * Listener that collects load signals into a dl1 and hands them to the el1 reporter. A response is
 * merged with the request info. A loaded event or a failure sets the action and reports. Ad info
 * copies the cnt and gnt bundle values as network_coarse and network_fine.
 */
package com.google.android.gms.internal.ads;

import android.os.BaseBundle;

public final class l11 implements zk0, dk0, mj0 {
    public final dl1 g;
    public final el1 h;
    public final j30 i;

    public l11(dl1 signals, el1 reporter, j30 requestInfo) {
        this.g = signals;
        this.h = reporter;
        this.i = requestInfo;
    }

    @Override
    public final void B(li1 response) {
        this.g.f(response, this.i);
    }

    @Override
    public final void G() {
        dl1 signals = this.g;
        signals.a("action", "loaded");
        this.h.a(signals);
    }

    @Override
    public final void M(jz adInfo) {
        BaseBundle bundle = adInfo.g;
        dl1 signals = this.g;
        // Each key is copied only when it is present, so an absent key leaves the signal unset
        // rather than writing 0.
        if (bundle.containsKey("cnt")) {
            signals.a.put("network_coarse", Integer.toString(bundle.getInt("cnt")));
        }
        if (bundle.containsKey("gnt")) {
            signals.a.put("network_fine", Integer.toString(bundle.getInt("gnt")));
        }
    }

    @Override
    public final void e(u3.k2_2 error) {
        dl1 signals = this.g;
        signals.a("action", "ftl");
        signals.a("ftl", String.valueOf(error.g));
        signals.a("ed", error.i);
        this.h.a(signals);
    }
}
