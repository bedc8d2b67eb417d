// Stand-in for an ads-library internal type (a provider) that c4.ProviderFactory implements.
package com.google.android.gms.internal.ads;

public interface tg2 {
    Object b();
}
