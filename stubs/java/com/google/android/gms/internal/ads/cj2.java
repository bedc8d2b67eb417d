// Stand-in for an ads-library internal type: a media source whose load events c4.TaskRunnable dispatches to b.h.
package com.google.android.gms.internal.ads;

public class cj2 {
    public final Dispatcher b;

    public cj2(Dispatcher b) {
        this.b = b;
    }

    public static class Dispatcher {
        public final Listener h;

        public Dispatcher(Listener h) {
            this.h = h;
        }
    }

    public interface Listener {
        void r(int windowIndex, jp2 period, bp2 loadInfo, gp2 mediaData);
    }
}
