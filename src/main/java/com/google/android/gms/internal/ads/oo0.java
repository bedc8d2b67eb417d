/*
 * Abstract class with two getters and two builders that each take a context, params and a delegate
 * or adapter.
 */
package com.google.android.gms.internal.ads;

public abstract class oo0 {
    public abstract ih0 a();

    public abstract lj0 b();

    public abstract wa0 c(jw context, n0_2 params, j1.a_2 delegate);

    public abstract lb0 d(jw context, n0_2 params, ar0 adapter);
}
