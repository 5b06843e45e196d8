// STAND-IN for the Google Mobile Ads SDK's mediation callback proxy (the ad network, an outside service not among this
// build's libraries).
package ads;

import ad.MainData;
import android.os.RemoteException;

public class Metadata {
    public void reportError(MainData data) throws RemoteException {
    }

    public void reportFailure(int code, String message) throws RemoteException {
    }

    public void reportErrorCode(int code) throws RemoteException {
    }

    public void onLoaded() throws RemoteException {
    }
}
