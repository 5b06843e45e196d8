/*
 * Declares typed preference keys and reads the front-camera flag, defaulting to false when unset.
 */
package app.files

import app.datastore.KeyImpl
import app.datastore.PreferencesImpl

object PreferenceKeys {

    val IS_CAMERA_FRONT = KeyImpl<Boolean>("isCameraFront")

    val CURRENT_ITEM_POSITION = KeyImpl<Int>("currentItemPosition")

    fun isCameraFront(prefs: PreferencesImpl): Boolean = prefs[IS_CAMERA_FRONT] ?: false
}
