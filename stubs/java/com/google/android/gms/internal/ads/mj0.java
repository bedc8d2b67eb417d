// Stand-in for an ads-library internal type (ad response and ad info listener) that l11 implements.
package com.google.android.gms.internal.ads;

public interface mj0 {
    void M(jz adInfo);

    void B(li1 response);
}
