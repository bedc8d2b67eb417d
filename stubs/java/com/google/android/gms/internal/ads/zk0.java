// Stand-in for an ads-library internal type (ad loaded listener) that l11 implements.
package com.google.android.gms.internal.ads;

public interface zk0 {
    void G();
}
