/*
 * Stands in for the Play services maps parcel helper (not served): writes a Parcelable preceded by
 * 1, or 0 for null, as the maps binder interfaces read it.
 */
package ipc;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCompat {
    private ParcelCompat() {
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
