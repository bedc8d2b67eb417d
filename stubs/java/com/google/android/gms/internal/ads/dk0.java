// Stand-in for an ads-library internal type (ad failed listener) that l11 implements.
package com.google.android.gms.internal.ads;

public interface dk0 {
    void e(u3.k2_2 error);
}
