/* Stands in for the ads SDK's media view host (not served): it holds the remote delegate that shows media content. */
package admedia;

import android.os.RemoteException;

public class MediaHost {
    public Delegate delegate;

    public interface Delegate {
        void setMediaContent(Object content) throws RemoteException;
    }
}
