// Stand-in for an ads-library internal type that oo0 names in its signatures.
package com.google.android.gms.internal.ads;

public class jw {
}
