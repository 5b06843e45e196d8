// STAND-IN for the Google Mobile Ads SDK's binder proxy (the ad network, an outside service not among this
// build's libraries).
package ads;

import android.os.Parcel;
import android.os.RemoteException;

/** With no ad network there is no remote side: a call sends nothing. */
public class RemoteHandle {
    public Parcel obtainParcel() {
        return Parcel.obtain();
    }

    public void transact(Parcel parcel, int code) {
        parcel.recycle();
    }

    public void transactOneway(Parcel parcel, int code) throws RemoteException {
        parcel.recycle();
    }
}
