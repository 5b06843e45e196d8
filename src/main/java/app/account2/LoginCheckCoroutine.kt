/*
 * Calls logOut on the fragment's helper and reacts to its result. On success it pops the back
 * stack when a nav controller exists and shows the account-deleted message; on failure it shows
 * the delete-failed error together with the throwable.
 */
package app.account2

import app.R
import coroutines.CoroutineScope
import com.quanoria.android.apps.auth.lib.android.ui.details.DetailsFragment
import navigation.BundleBuilders
import app.maps.binder.ViewUtils

class LoginCheckCoroutine(private val fragment: DetailsFragment) : suspend (CoroutineScope) -> Unit {

    public override suspend fun invoke(scope: CoroutineScope) {
        val loginManager = fragment.fragmentHelper
        loginManager.logOut().apply {
            onSuccess {
                BundleBuilders.navControllerOrNull(fragment)?.popBackStack()
                ViewUtils.showSuccessMessage(fragment, ViewUtils.getStringFromFragment(R.string.auth_lib_account_deleted, fragment))
            }
            onFailure { throwable ->
                ViewUtils.showErrorFragment(fragment, ViewUtils.getStringFromFragment(R.string.auth_lib_delete_account_failed, fragment), throwable)
            }
        }
    }

}
