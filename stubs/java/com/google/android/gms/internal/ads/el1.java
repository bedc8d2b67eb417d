// Stand-in for an ads-library internal type: the reporter that l11 sends its signals to; it logs them.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class el1 {
    public void a(dl1 signals) {
        Log.d("el1", "signals " + signals.a);
    }
}
