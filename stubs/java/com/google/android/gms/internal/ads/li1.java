// Stand-in for an ads-library internal type (an ad response) that l11 hands on.
package com.google.android.gms.internal.ads;

public class li1 {
}
