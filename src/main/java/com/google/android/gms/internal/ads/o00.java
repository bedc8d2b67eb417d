/*
 * IInterface with seven methods: one takes an error, one an i00, one an int code, and four take
 * nothing.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface o00 extends IInterface {
    void A4(u3.k2_2 error);

    void c();

    void h();

    void i();

    void k();

    void u2(i00 listener);

    void y0(int code);
}
