// STAND-IN for the billing library's invitation to buy premium (Google Play Billing, an outside
// service these machines lack): with nothing to buy, no invitation is shown.
package app.premium

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

object PremiumInvitation {
    /** Shows the invitation from [source] in [activity]; without billing, nothing is shown. */
    suspend fun show(activity: FragmentActivity, source: String, owner: LifecycleOwner, force: Boolean) {
    }
}
