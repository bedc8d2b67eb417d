// Stand-in for an ads-library internal type (a provider) that c4.ProviderFactory builds from.
package com.google.android.gms.internal.ads;

public interface ch2 extends tg2 {
}
