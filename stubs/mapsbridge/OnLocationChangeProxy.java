/*
 * Stands in for the Google Maps SDK's location-change listener proxy (not served): the binder proxy
 * the map's location source forwards each fix to (transaction 2).
 */
package mapsbridge;

import android.os.IBinder;

import com.google.android.gms.internal.ads.J6_2;

public class OnLocationChangeProxy extends J6_2 {
    public OnLocationChangeProxy(IBinder remote, String descriptor) {
        super(remote, descriptor, 2);
    }
}
