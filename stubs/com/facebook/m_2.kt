// STAND-IN for the Facebook SDK's CallbackManager.ActivityResultParameters (obfuscated m_2), which
// these machines lack: the request code, result code and data of a login activity result.
package com.facebook

import android.content.Intent

class m_2(val requestCode: Int, val resultCode: Int, val data: Intent?)
