// Stand-in for an ads-library internal type: the pinger that c4.ProviderFactory and c4.TaskRunnable use.
package com.google.android.gms.internal.ads;

public class mv0 extends ov0 {
}
