/*
 * Holds five flag definitions, each keyed by its gads: name: a sample rate built with 0.0003 and
 * four boolean flags built with true.
 */
package com.google.android.gms.internal.ads;

public final class ll {
    public static final el a = new el(3, Double.valueOf(0.0003), "gads:cui_monitoring_session_sample_rate");
    public static final el b = el.c("gads:cui_monitoring_enabled", true);
    public static final el c = el.c("gads:cui_monitoring_v2_enabled", true);
    public static final el d = el.c("gads:cui_monitoring_v3_enabled", true);
    public static final el e = el.c("gads:cui_monitoring_v4_enabled", true);
}
