// STAND-IN for the licence check (Google Play licensing, an outside service these machines lack): no
// licence answer ever comes, so the status stays 0, unchecked.
package license

class LicenseState {
    fun getStatus(): Int = 0

    companion object {
        private val instance = LicenseState()

        @JvmStatic
        fun getInstance(): LicenseState = instance
    }
}
