/*
 * Binder interface for delivering a ResultParcel; delivery may fail with RemoteException.
 */
package app.consent;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    void notifyResult(ResultParcel resultParcel) throws RemoteException;
}
