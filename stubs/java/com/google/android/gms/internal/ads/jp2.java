// Stand-in for an ads-library internal type (media load event data) that c4.TaskRunnable hands on.
package com.google.android.gms.internal.ads;

public class jp2 {
}
