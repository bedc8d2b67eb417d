// Stand-in for an ads-library internal type (an ad request) that l11 keeps.
package com.google.android.gms.internal.ads;

public class j30 {
}
