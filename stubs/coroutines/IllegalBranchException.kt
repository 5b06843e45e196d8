// STAND-IN for the Maps SDK's RuntimeRemoteException (renamed coroutines.IllegalBranchException),
// which wraps a RemoteException from the renderer.
package coroutines

import android.os.RemoteException

class IllegalBranchException(cause: RemoteException) : RuntimeException(cause)
