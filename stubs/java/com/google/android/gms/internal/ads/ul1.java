// Stand-in for an ads-library internal type that c4.ServiceHolder supplies.
package com.google.android.gms.internal.ads;

public class ul1 {
}
