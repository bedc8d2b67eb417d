/*
 * Factory whose b() builds one of two objects from what its ch2 provider yields: kind 0 wraps an
 * mv0 in a new CacheBuffer, and any other kind wraps an ng1 in a new oa1.
 */
package c4;

import com.google.android.gms.internal.ads.ch2;
import com.google.android.gms.internal.ads.mv0;
import com.google.android.gms.internal.ads.ng1;
import com.google.android.gms.internal.ads.oa1;
import com.google.android.gms.internal.ads.tg2;

public final class ProviderFactory implements tg2 {
    public final int kind;
    public final ch2 provider;

    public ProviderFactory(ch2 provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object b() {
        switch (kind) {
            case 0:
                mv0 cacheSource = (mv0) provider.b();
                return new CacheBuffer(cacheSource);
            default:
                ng1 ngSource = (ng1) provider.b();
                return new oa1(ngSource);
        }
    }
}
