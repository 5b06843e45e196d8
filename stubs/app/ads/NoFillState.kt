// STAND-IN for the ad network's no-fill state (ads are an outside service these machines lack): no
// fill is reported when a unit's last load came back "no fill" (code 3, kept in IxleRioStore), and
// every user is allowed, so none is sent to the no-ads screen.
package app.ads

import app.ads.blocking.IxleRioStore

class NoFillState {
    fun hasNoFill(): Boolean = IxleRioStore.errors.values.any { it.error.code == 3 }

    companion object {
        @JvmStatic
        fun isUserAllowed(): Boolean = true
    }
}
