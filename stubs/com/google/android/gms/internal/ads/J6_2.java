/*
 * Stand-in for the Play services base binder proxy (the ads/measurement internals are not served):
 * X() obtains a Parcel that carries the interface descriptor, X0(parcel) sends it one-way with the
 * proxy's transaction code (J0: with the given one) and recycles it.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class J6_2 implements IInterface {
    private final IBinder remote;
    private final String descriptor;
    private final int code;

    public J6_2(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel X() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    public final void X0(Parcel parcel) throws RemoteException {
        J0(parcel, code);
    }

    /** Sends the parcel one way under the given transaction code and recycles it. */
    public final void J0(Parcel parcel, int code) throws RemoteException {
        try {
            remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
