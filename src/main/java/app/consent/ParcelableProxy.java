/*
 * Implements ResultCallback over an IBinder, handing str and i to J6_2 and sending each result as
 * a Parcel.
 */
package app.consent;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.J6_2;
import com.google.android.gms.internal.measurement.x_2;

/**
 * Binder proxy for {@link ResultCallback}.
 */
public final class ParcelableProxy extends J6_2 implements ResultCallback {
    public ParcelableProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override
    public final void notifyResult(ResultParcel resultParcel) throws RemoteException {
        // The Parcel from X must be filled by x_2.b before X0 receives it, so the result travels
        // with the call.
        Parcel parcel = X();
        x_2.b(parcel, resultParcel);
        X0(parcel);
    }
}
