/*
 * Abstract holder through which subclasses supply a ul1 and a kx1.
 */
package c4;

import com.google.android.gms.internal.ads.kx1;
import com.google.android.gms.internal.ads.ul1;

public abstract class ServiceHolder {
    public abstract ul1 getSignals();

    public abstract kx1 getCollector();
}
