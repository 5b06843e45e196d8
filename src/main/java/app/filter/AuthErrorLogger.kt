/*
 * Signs the activity in with email and password and logs any failure; a null result logs nothing.
 */
package app.filter

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.util.signInWithActivity

internal suspend fun FragmentActivity.handleCustomProviderAction(email: String, password: String) {
    signInWithActivity(email, password)
        ?.onFailure { e ->
            Log.d("halo_auth", e.toString(), e)
        }
}
