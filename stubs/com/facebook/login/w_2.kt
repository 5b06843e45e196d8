// STAND-IN for the Facebook SDK's login result callback wrapper (obfuscated w_2), which these
// machines lack: it hands a login activity result to the app's callback. No Facebook login screen
// runs here, so no result carries a token: a cancelled result is a cancel, any other an error (the
// result's "error" extra, which a test may set).
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.FacebookCallback
import com.facebook.FacebookException

class w_2(val loginManager: z_2, val callback: FacebookCallback<com.facebook.a_2>?) {
    fun onActivityResult(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback?.onCancel()
        } else {
            callback?.onError(FacebookException(data?.getStringExtra("error") ?: "Facebook login is not available"))
        }
        return true
    }
}
