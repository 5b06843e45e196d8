// STAND-IN for the Facebook SDK's LoginManager.FacebookLoginActivityResultContract (obfuscated
// x_2), which these machines lack: launching asks for the given permissions; with no Facebook app
// the result comes back cancelled and empty. Parsing hands the result to the login callback
// registered in the callback manager, as the SDK does.
package com.facebook.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.facebook.m_2

class x_2(
    val loginManager: z_2,
    val callbackManager: com.facebook.internal.g_2?,
    val loggerId: String?,
) : ActivityResultContract<Collection<String>, m_2>() {
    override fun createIntent(context: Context, input: Collection<String>): Intent =
        Intent().putStringArrayListExtra("permissions", ArrayList(input))

    override fun parseResult(resultCode: Int, intent: Intent?): m_2 {
        val result = m_2(com.facebook.internal.f_2.Login.a(), if (intent == null) Activity.RESULT_CANCELED else resultCode, intent)
        (callbackManager?.a?.get(result.requestCode) as w_2?)?.onActivityResult(result.resultCode, result.data)
        return result
    }
}
