package app.files

import app.datastore.PreferencesSnapshot
import com.facebook.appevents.g_2

val IS_CAMERA_FRONT = g_2.F("isCameraFront")

val CURRENT_ITEM_POSITION = g_2.O("currentItemPosition")

/**
 * A missing entry reads as false.
 */
fun PreferencesSnapshot.isCameraFront(): Boolean = this[IS_CAMERA_FRONT] ?: false
