/*
 * Refreshes the account through the fragment's helper, then pops the back stack if a nav
 * controller is found and shows the logged-out message.
 */
package app.account2

import app.R
import coroutines.CoroutineScope
import com.quanoria.android.apps.auth.lib.android.ui.details.DetailsFragment
import navigation.BundleBuilders
import app.maps.binder.ViewUtils

class LogoutCoroutine(private val fragment: DetailsFragment) {

    public suspend fun invoke(scope: CoroutineScope) {
        val loginManager = fragment.fragmentHelper
        loginManager.refreshAccount()
        
        // The success message is shown even when no nav controller is found.
        BundleBuilders.navControllerOrNull(fragment)?.popBackStack()
        ViewUtils.showSuccessMessage(fragment, ViewUtils.getStringFromFragment(R.string.auth_lib_logged_out, fragment))
    }

}
