/*
 * Runs the fragment helper's account action for a session. Success reports the account to the
 * fragment, failure shows an error for that session, and a null result does nothing.
 */
package auth.entry

import app.auth3.SessionParcelable
import app.maps.binder.ViewUtils
import com.quanoria.android.apps.auth.lib.android.ui.entry.EntryFragment
import navigation.BundleBuilders

suspend fun loginSuspendAction(fragment: EntryFragment, mode: SessionParcelable){

    var errorMessage: String;
    fragment.fragmentHelper.handleAccountAction(mode)?.fold(
        onSuccess = {
            account ->
            fragment.onRegisterSuccess(account)
        },
        onFailure = { exception ->
            errorMessage = BundleBuilders.errorMessageFor(mode);
            ViewUtils.showErrorFragment(fragment, errorMessage, exception)
        }
    )
}
