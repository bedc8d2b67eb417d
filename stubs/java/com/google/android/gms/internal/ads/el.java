// Stand-in for an ads-library internal type: a flag with its kind, default value and key, as ll defines them.
package com.google.android.gms.internal.ads;

public class el {
    public final int type;
    public final Object defaultValue;
    public final String key;

    public el(int type, Object defaultValue, String key) {
        this.type = type;
        this.defaultValue = defaultValue;
        this.key = key;
    }

    public static el c(String key, boolean defaultValue) {
        return new el(1, defaultValue, key);
    }
}
