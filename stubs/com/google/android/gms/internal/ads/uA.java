/* Stands in for the ads SDK's future callback (not served): zzb is told the result, zza the failure. */
package com.google.android.gms.internal.ads;

public interface uA {
    void zzb(Object result);

    void zza(Throwable throwable);
}
