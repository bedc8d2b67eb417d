// Stand-in for an ads-library internal type that c4.ProviderFactory builds an oa1 from.
package com.google.android.gms.internal.ads;

public class ng1 {
}
