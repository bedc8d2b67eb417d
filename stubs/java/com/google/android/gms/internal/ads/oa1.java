// Stand-in for an ads-library internal type that c4.ProviderFactory builds.
package com.google.android.gms.internal.ads;

public class oa1 {
    public final ng1 a;

    public oa1(ng1 a) {
        this.a = a;
    }
}
