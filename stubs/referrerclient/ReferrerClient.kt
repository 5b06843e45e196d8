// STAND-IN for the Play install referrer client (not among this build's libraries): no Play Store
// answers, so there are no details.
package referrerclient

import android.os.RemoteException
import com.android.installreferrer.api.ReferrerDetails

class ReferrerClient {
    fun getReferrerDetails(): ReferrerDetails = throw RemoteException("No install referrer service")

    fun endConnection() {}
}
