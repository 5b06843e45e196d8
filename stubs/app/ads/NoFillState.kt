// STAND-IN for the ad network's no-fill state (ads are an outside service these machines lack): ads
// never report no fill, and every user is allowed.
package app.ads

class NoFillState {
    fun hasNoFill(): Boolean = false

    companion object {
        @JvmStatic
        fun isUserAllowed(): Boolean = true
    }
}
