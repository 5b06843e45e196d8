/*
 * Signs in through the given activity and writes any resulting exception to the debug log; success
 * logs nothing.
 */
package auth

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.util.signInWithActivity

internal suspend fun authLogCoroutine(activity: FragmentActivity, email: String, password: String) {
    val result = activity.signInWithActivity(email, password)
    val error = result?.exceptionOrNull()
    if (error != null) {
        Log.d("halo_auth", error.toString(), error)
    }
}
