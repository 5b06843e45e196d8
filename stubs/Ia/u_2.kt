// STAND-IN for the Maps SDK's RuntimeRemoteException (obfuscated Ia.u_2): a remote call's failure
// rethrown unchecked.
package Ia

import android.os.RemoteException

class u_2(e: RemoteException) : RuntimeException(e)
