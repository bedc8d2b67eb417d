// Stand-in for an ads-library internal type (ad info) whose bundle l11 reads.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public class jz {
    public final Bundle g;

    public jz(Bundle g) {
        this.g = g;
    }
}
