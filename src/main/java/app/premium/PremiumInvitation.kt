// The billing library's invitation to buy premium: the premium screen, for a user without a purchase.
package app.premium

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import androidx.navigation.Navigation
import com.melralor.gps.location.R
import common.BillingManager

object PremiumInvitation {
    /**
     * Shows the invitation from [source] in [activity] once [owner] is started: the premium screen
     * (as the premium checks open it), unless a purchase is owned and the invitation is not [force]d.
     */
    suspend fun show(activity: FragmentActivity, source: String, owner: LifecycleOwner, force: Boolean) {
        if (!force && BillingManager().isPurchased()) return
        owner.lifecycle.withStarted {
            Navigation.findNavController(activity, R.id.nav_host_fragment)
                .navigate(R.id.nav_to_subscribeFragment, bundleOf("query" to source))
        }
    }
}
