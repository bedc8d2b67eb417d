// Stand-in for an ads-library internal type (an ad event listener) that o00 takes.
package com.google.android.gms.internal.ads;

public interface i00 {
}
